/*
 * Checks TimeoutInputStream on a one-byte stream: a read within the limit, a timeout once the
 * stream is empty, and cancel() from another thread ending a wait.
 */
package serial.zmodem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class TimeoutInputStreamTest {

    @Test
    void readWithTimeoutReadsTimesOutAndStopsOnCancel() throws Exception {
        TimeoutInputStream in = new TimeoutInputStream(new ByteArrayInputStream(new byte[] { 42 }));
        assertEquals(42, in.readWithTimeout(10));
        // With the single byte consumed, a short wait ends in an IOException whose message is
        // Timed out.
        assertEquals("Timed out", assertThrows(IOException.class, () -> in.readWithTimeout(2)).getMessage());
        // cancelled while it waits: the wait ends with 24 rather than a read of the empty stream
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            in.cancel();
        }).start();
        assertEquals(24, in.readWithTimeout(600));
        // A second call after cancel also returns 24.
        assertEquals(24, in.readWithTimeout(600));
    }
}
