/*
 * Converts the default screen's reported DPI into a whole-number scale percentage, with 96 DPI
 * counting as 100 percent.
 */
package app.javafx.webview;

import java.awt.Toolkit;

import seldanex.ConsoleLog;

public class ScreenScaler {
    static int baseDpi = 96;
    static final String HIDPI_PROPERTY    = "hidpi";
    static final String UI_SCALE_PROPERTY = "sun.java2d.uiScale.enabled";

    public static void main(String[] args) {
        ConsoleLog.print("ccccccccc "+Toolkit.getDefaultToolkit().getScreenSize());
    }

    // Screen resolution as a percentage of the base DPI.
    public static int     getScaleFactor() {
        int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        // Float division keeps the fraction for rounding, so 144 DPI gives 14400/96 = 150 and 100
        // DPI gives 104.17, which rounds to 104.
        return Math.round((dpi * 100.0f) / baseDpi);
    }
}
