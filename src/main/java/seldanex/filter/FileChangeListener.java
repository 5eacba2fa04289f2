package seldanex.filter;

import java.io.File;

/**
 * Attribute changes go to handleChanged and content changes to handleModified; each event kind has
 * its own callback.
 */
public interface FileChangeListener {
	/**
	 * 文件日志 - 创建事件
	 * 
	 * @param file 文件对象
	 */
	void handleCreated(File file);

	/**
	 * 文件日志 - 修改文件属性事件
	 * 
	 * @param file 文件对象
	 */
	void handleChanged(File file);

	/**
	 * 文件日志 - 删除事件
	 * 
	 * @param file 文件对象
	 */
	void handleDeleted(File file);

	/**
	 * 文件日志 - 重命名事件
	 * 
	 * @param file 文件对象
	 */
	void handleRenamed(File file);

	/**
	 * 文件日志 - 修改文件内容事件
	 * 
	 * @param file 文件对象
	 */
	void handleModified(File file);
}
