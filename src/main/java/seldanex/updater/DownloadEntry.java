package seldanex.updater;

import com.alibaba.fastjson.JSONObject;

/** One entry of the download_list of update_config.json: file name, md5 and url. */
public class DownloadEntry {
	String name;
	String md5;
	String url;

	DownloadEntry(JSONObject entry) {
		name = entry.getString("name");
		md5 = entry.getString("md5");
		url = entry.getString("url");
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}
}
