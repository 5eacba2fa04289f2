/*
 * Runs ScreenScaler.main with captured output, then checks that it printed the AWT screen size and
 * that the scale factor is the screen's DPI as a percentage of 96.
 */
package app.javafx.webview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ScreenScalerTest {

    @Test
    void mainPrintsScreenSizeAndScaleFactorIsDpiPercentOf96() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            ScreenScaler.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertTrue(buf.toString().contains(Toolkit.getDefaultToolkit().getScreenSize().toString()), buf.toString());
        int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        // For example, 144 DPI gives 14400 / 96.0 = 150 and 120 DPI gives 125.
        assertEquals(Math.round(dpi * 100 / 96.0), ScreenScaler.getScaleFactor());
    }
}
