/*
 * Builds an update manifest as JSON and writes it to update_config.json in the working directory.
 * The manifest holds version fields from AppConfig plus one entry for each of four fixed installer
 * and data files, each with its MD5 and download URL. All the work runs in the constructor, which
 * main triggers. createFileEntry reads each file relative to the working directory, so the files
 * must be present there.
 */
package seldanex.updater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import seldanex.FileUtil;

public class UpdateConfigWriter {


    public static void main(String[] args) {

        new UpdateConfigWriter();

    }

    String versionName = AppConfig.versionName;
    String updateMessage = "更新消息";

    /**
     * Can be overridden with -Dseldanex.update.url; it must end with a slash, because file names
     * are appended to it directly.
     */
    String baseUrl = System.getProperty("seldanex.update.url", "http://downloads.example/finalshell/");

    /**
     * All work happens here. Field initializers have already run, so versionName and baseUrl are
     * set before the JSON is built.
     */
    UpdateConfigWriter(){
        JSONObject jsonBean = new JSONObject();

        jsonBean.put("version_name", versionName);
        jsonBean.put("update_message", updateMessage);
        jsonBean.put("app_version", AppConfig.appVersion);
        jsonBean.put("jre_version", AppConfig.jreVersion);
        jsonBean.put("jre_version_32", AppConfig.jreVersion32);

        JSONArray jsonArray = new JSONArray();
        jsonArray.add(createFileEntry("installer_jre.exe"));
        jsonArray.add(createFileEntry("installer_jre_32.exe"));
        jsonArray.add(createFileEntry("installer_app.exe"));
        jsonArray.add(createFileEntry("finalshell_data.zip"));

        jsonBean.put("download_list", jsonArray);

        // Write failures are only printed, so main still exits normally without a manifest.
        try {
            FileUtil.writeString(jsonBean.toJSONString(),"update_config.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    JSONObject createFileEntry(String fname){
        JSONObject jsonBean = new JSONObject();
        jsonBean.put("name", fname);
        jsonBean.put("md5", FileUtil.md5(new File(fname)));
        jsonBean.put("url", baseUrl+fname);
        return jsonBean;
    }

}
