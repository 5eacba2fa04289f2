/*
 * Parses the update configuration JSON once, in the constructor, into version fields and the raw
 * download_list array. getFile later scans that array in order and wraps the first entry whose
 * name matches in a DownloadEntry.
 */
package seldanex.updater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The parsed update_config.json (as UpdateConfigWriter writes it). */
public class UpdateConfig {
	String versionName;
	int appVersion;
	int jreVersion;
	int jreVersion32;
	JSONArray downloadList;

	public UpdateConfig(String json) {
		JSONObject config = JSON.parseObject(json);
		versionName = config.getString("version_name");
		// fastjson's getIntValue yields 0 for a missing key, so an absent version number reads as
		// 0.
		appVersion = config.getIntValue("app_version");
		jreVersion = config.getIntValue("jre_version");
		jreVersion32 = config.getIntValue("jre_version_32");
		downloadList = config.getJSONArray("download_list");
	}

	public String getVersion() {
		return versionName;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public int getJreVersion() {
		return jreVersion;
	}

	/** The 32-bit JRE version (jre_version_32). */
	public int getJreForceVersion() {
		return jreVersion32;
	}

	/** The download entry of the named file, or null. */
	public DownloadEntry getFile(String name) {
		// Only the first entry with an equal name is returned, so a later duplicate is never
		// reached.
		for (int i = 0; i < downloadList.size(); i++) {
			if (name.equals(downloadList.getJSONObject(i).getString("name"))) {
				return new DownloadEntry(downloadList.getJSONObject(i));
			}
		}
		return null;
	}
}
