/*
 * Reports a fixed version string and prints it to standard output.
 */
package app.core;

public class VersionInfo {
    private VersionInfo() {}

    public static String getVersion() {
        return "4.12";
    }

    public static void printVersion(String args[]) {
        System.out.println(getVersion());
    }
}
