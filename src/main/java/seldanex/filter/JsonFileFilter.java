/*
 * Accepts a tree node only when its path names an existing file whose extension is json in any
 * letter case, such as data.JSON.
 */
package seldanex.filter;

import java.io.File;

import seldanex.FileUtil;
import seldanex.ui.FileNode;
import seldanex.ui.tree.filter.NodeFilter;

/**
 * 只接受已存在且扩展名为 json 的文件的筛选器
 */
public class JsonFileFilter implements NodeFilter {
	// 接口方法
	@Override
	public boolean accept(Object object) {
		FileNode vfile = (FileNode) object;
		File file = new File(vfile.getPath());

		boolean enable = false;
		if (file.exists()) {
			String extName = FileUtil.getExtName(file.getName());
			if (!extName.toLowerCase().equals("json"))
				return false;

			enable = true;
		}

		// A path that does not exist leaves enable false, so it is rejected.
		return enable;
	}
}
