/*
 * Tests an XModem coder against the rx and sx programs, run as child processes: sending to rx,
 * receiving from sx, and a send that the receiver cancels. Each test writes the same 3000-byte
 * pattern into a temporary directory that is also the working directory of the processes.
 */
package codec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** XMODEM-CRC against Debian's rx and sx (package lrzsz), joined by their stdin and stdout. */
class XModemTest {
    @TempDir
    Path dir;

    private byte[] data() {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // Adding i / 256 makes each 256-byte stretch differ from the one before; byte 0 is 0,
            // while byte 256 is 1792 + 1 = 1793, which truncates to 0x01.
            data[i] = (byte) (i * 7 + i / 256);
        }
        data[data.length - 1] = 'x';
        return data;
    }

    private Process start(String... command) throws IOException {
        // Standard error is discarded, so the child cannot block on a full error pipe.
        return new ProcessBuilder(command).directory(dir.toFile())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    @Test
    void sendArrivesAtRx() throws Exception {
        Files.write(dir.resolve("in.bin"), data());
        Process rx = start("rx", "-c", "out.bin");
        // The coder reads rx's stdout and writes its stdin, so the two talk directly through the
        // pipes.
        new XModem(rx.getInputStream(), rx.getOutputStream()).send(dir.resolve("in.bin"), false);
        assertTrue(rx.waitFor(30, TimeUnit.SECONDS));
        // 24 blocks; rx keeps the SUB padding of the last one
        byte[] padded = Arrays.copyOf(data(), 24 * 128);
        // 3000 bytes need ceil(3000 / 128) = 24 blocks, or 3072 bytes, so the last 72 bytes are
        // 0x1A.
        Arrays.fill(padded, 3000, padded.length, (byte) 0x1A);
        assertArrayEquals(padded, Files.readAllBytes(dir.resolve("out.bin")));
    }

    @Test
    void sentBySxArrivesThroughReceive() throws Exception {
        Files.write(dir.resolve("in.bin"), data());
        Process sx = start("sx", "-k", "in.bin");
        new XModem(sx.getInputStream(), sx.getOutputStream()).receive(dir.resolve("out.bin"));
        assertTrue(sx.waitFor(30, TimeUnit.SECONDS));
        // The file must match exactly here, so receive has to leave out the padding of the last
        // block.
        assertArrayEquals(data(), Files.readAllBytes(dir.resolve("out.bin")));
    }

    @Test
    void aReceiverThatCancelsEndsTheSend() throws Exception {
        Files.write(dir.resolve("in.bin"), data());
        // the receiver asks for CRC-16, then answers the first block with CAN
        XModem coder = new XModem(new ByteArrayInputStream(new byte[] { 'C', 0x18 }), OutputStream.nullOutputStream());
        // The input holds only the two bytes above and output is discarded, so send must end with
        // this IOException instead of waiting.
        IOException e = assertThrows(IOException.class, () -> coder.send(dir.resolve("in.bin"), false));
        assertEquals("Cancelled by the receiver", e.getMessage());
    }
}
