/*
 * Checks that VersionInfo.printVersion, called with no arguments, prints 4.12 and nothing else.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

    @Test
    void printVersionPrints412() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output goes to an in-memory buffer and is restored in finally even if printVersion
        // throws; trim then drops the line break.
        System.setOut(new PrintStream(buf, true));
        try {
            VersionInfo.printVersion(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("4.12", buf.toString().trim());
    }
}
