package seldanex;

/** Platform and feature switches. */
public class FeatureFlags {
	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/** The in-app update (download, then restart) is used on Windows. */
	public static boolean useInAppUpdate() {
		return isWindows();
	}

	/** The connection tree's menu offers route trace. */
	public static boolean isRouteTraceEnabled() {
		return true;
	}
}
