package seldanex;

/** Platform and feature switches. */
public class FeatureFlags {
	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/** The connection tree's menu offers route trace. */
	public static boolean isRouteTraceEnabled() {
		return true;
	}
}
