package seldanex.updater;

/** The release that UpdateConfigWriter publishes in update_config.json (the one after Updater.appVersionName). */
public class AppConfig {
	public static String versionName = "2.8.5";
	public static int appVersion = 99;
	public static int jreVersion = 21;
	public static int jreVersion32 = 23;
}
