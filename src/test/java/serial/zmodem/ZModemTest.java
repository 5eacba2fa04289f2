/*
 * Runs the library's ZMODEM sender and receiver against lrzsz's rz and sz, either over a child
 * process's pipes or over a socat pseudo-terminal pair, where an example program runs in a child
 * JVM on ttyA and lrzsz on ttyB. Files are random data, and each received file must match its
 * source byte for byte. The cancel tests check that cancel() ends a receive whether data is
 * flowing or the input is idle, and that CAN bytes from the peer make receive fail. The
 * class-level timeout stops any test hung on a process or a read after 60 seconds.
 */
package serial.zmodem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import serial.zmodem.demo.ZModemSender;
import serial.zmodem.example.ZGet;

/** ZMODEM against Debian's lrzsz (rz, sz) as the peer. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ZModemTest {

    @TempDir
    File tmp;

    /**
     * Seeding Random with the size makes equal sizes give equal contents; the first byte is set to
     * 0x18 so every transfer must escape it, and size must be at least 1.
     */
    private File file(String dir, String name, int size) throws IOException {
        File f = new File(tmp, dir + "/" + name);
        f.getParentFile().mkdirs();
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        data[0] = 0x18; // ZDLE must go escaped
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * The process's stdin and stdout become pipes for the code under test; its stderr is
     * discarded.
     */
    private Process start(String dir, String... command) throws IOException {
        File d = new File(tmp, dir);
        d.mkdirs();
        return new ProcessBuilder(command).directory(d).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** A pty pair made by socat: ttyA is the program's serial device, lrzsz works on ttyB. */
    private Process ptys() throws Exception {
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tmp + "/ttyA", "pty,raw,echo=0,link=" + tmp + "/ttyB").start();
        // socat creates the links only after it starts, so this polls until both exist; only the
        // class timeout bounds the wait.
        while (!new File(tmp, "ttyA").exists() || !new File(tmp, "ttyB").exists()) {
            Thread.sleep(50);
        }
        return socat;
    }

    private Process startOnTtyB(String dir, String... command) throws IOException {
        File tty = new File(tmp, "ttyB");
        File d = new File(tmp, dir);
        d.mkdirs();
        return new ProcessBuilder(command).directory(d).redirectInput(tty).redirectOutput(tty)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** An example program's main in a child JVM working in tmp, on the serial device ttyA. */
    private Process startProgram(Class<?> main, String path) throws IOException {
        // The program gets the file or folder path and the ttyA path as its two arguments; its
        // output is discarded.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), main.getName(), path, tmp + "/ttyA")
                .directory(tmp).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** Stops the processes and waits for them: socat removes its links as it ends. */
    private static void end(Process... processes) throws InterruptedException {
        for (Process p : processes) {
            p.destroy();
            p.waitFor();
        }
    }

    private static void assertSame(File sent, File received) throws IOException {
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(received.toPath()), received.getName());
    }

    @Test
    void twoFilesAndAFolderArriveAtRz() throws Exception {
        File a = file("out", "a.bin", 70000);
        File b = file("out", "b.txt", 15);
        new File(tmp, "out/sub").mkdir();
        Process rz = start("in", "rz");
        Recorder recorder = new Recorder();
        try {
            // The sender writes to rz's stdin and reads rz's replies from its stdout.
            ZModem sender = new ZModem(rz.getOutputStream(), rz.getInputStream());
            sender.setListener(recorder);
            // a folder's entries, as ZModemSender lists them: the subfolder is not sent
            sender.sendFiles(new String[] {a.getPath(), b.getPath(), a.getParent() + "/sub"});
            assertTrue(rz.waitFor(10, TimeUnit.SECONDS));
        } finally {
            rz.destroy();
        }
        assertSame(a, new File(tmp, "in/a.bin"));
        assertSame(b, new File(tmp, "in/b.txt"));
        assertFalse(new File(tmp, "in/sub").exists());
        List<String> events = recorder.events;
        // The first progress event already counts 1024 bytes.
        assertEquals(Arrays.asList("begin a.bin 70000", "data 1024"), events.subList(0, 2));
        // done once, after the last file
        assertEquals(Arrays.asList("data 70000", "begin b.txt 15", "data 15", "done"), events.subList(events.size() - 4, events.size()));
        // indexOf finds the first done, so its being the last index proves done occurs once, after
        // every other event.
        assertEquals(events.size() - 1, events.indexOf("done"));
    }

    @Test
    void twoFilesFromSzArrive() throws Exception {
        File a = file("out", "a.bin", 70000);
        File b = file("out", "b.txt", 15);
        File dir = new File(tmp, "in");
        dir.mkdir();
        Process sz = start("out", "sz", "a.bin", "b.txt");
        try {
            // The receiver answers on sz's stdin, reads sz's stdout and writes the files into dir;
            // sz must then exit with 0.
            new ZmodemReceiver(sz.getOutputStream(), sz.getInputStream()).receive(dir);
            assertEquals(0, sz.waitFor());
        } finally {
            sz.destroy();
        }
        assertSame(a, new File(dir, "a.bin"));
        assertSame(b, new File(dir, "b.txt"));
    }

    @Test
    void senderProgramSendsAFileToRzOverASerialDevice() throws Exception {
        File a = file("out", "a.bin", 70000);
        Process socat = ptys();
        Process rz = startOnTtyB("in", "rz");
        Process sender = startProgram(ZModemSender.class, a.getPath());
        try {
            assertTrue(sender.waitFor(30, TimeUnit.SECONDS));
            assertEquals(255, sender.exitValue()); // the sender ends its JVM when done
            assertTrue(rz.waitFor(10, TimeUnit.SECONDS));
        } finally {
            end(sender, rz, socat);
        }
        assertSame(a, new File(tmp, "in/a.bin"));
    }

    @Test
    void receiverProgramGetsTwoFilesFromSzOverASerialDevice() throws Exception {
        File a = file("out", "a.bin", 70000);
        File b = file("out", "b.txt", 15);
        Process socat = ptys();
        // The receiver gets tmp/download as its target folder, where the asserts below expect the
        // files.
        Process receiver = startProgram(ZGet.class, new File(tmp, "download").getPath());
        Process sz = startOnTtyB("out", "sz", "a.bin", "b.txt");
        try {
            assertTrue(sz.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, sz.exitValue());
            assertTrue(receiver.waitFor(10, TimeUnit.SECONDS));
        } finally {
            end(sz, receiver, socat);
        }
        assertSame(a, new File(tmp, "download/a.bin"));
        assertSame(b, new File(tmp, "download/b.txt"));
    }

    @Test
    void cancelStopsAReceive() throws Exception {
        file("out", "big.bin", 4_000_000);
        File dir = new File(tmp, "in");
        dir.mkdir();
        Process sz = start("out", "sz", "big.bin");
        ZmodemReceiver receiver = new ZmodemReceiver(sz.getOutputStream(), sz.getInputStream());
        CountDownLatch data = new CountDownLatch(1);
        // Only transferData is overridden, to open the latch at the first data; the other events
        // still go into the Recorder's list.
        receiver.setTransferListener(new Recorder() {
            @Override
            public void transferData(long current) {
                data.countDown();
            }
        });
        Thread thread = new Thread(() -> {
            try {
                receiver.receive(dir);
            } catch (IOException ex) {
                // An IOException ends the thread unchecked; it does not fail the test, which only
                // checks that the thread stops.
                throw new RuntimeException(ex);
            }
        });
        try {
            thread.start();
            assertTrue(data.await(10, TimeUnit.SECONDS));
            receiver.cancel();
            thread.join(5000);
            assertFalse(thread.isAlive());
            // length() gives 0 for a missing file as well, so this only shows the full file did
            // not arrive.
            assertTrue(new File(dir, "big.bin").length() < 4_000_000);
            sz.getInputStream().transferTo(OutputStream.nullOutputStream()); // sz reads the cancel once it can write
            assertTrue(sz.waitFor(10, TimeUnit.SECONDS));
            assertTrue(sz.exitValue() != 0);
        } finally {
            sz.destroy();
        }
    }

    @Test
    void cancelEndsAReceiveThatWaitsForData() throws Exception {
        // Nothing writes to the piped output end, so reads on in block until cancel ends the
        // receive.
        PipedInputStream in = new PipedInputStream(new PipedOutputStream());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZmodemReceiver receiver = new ZmodemReceiver(out, in);
        Thread thread = new Thread(() -> {
            try {
                receiver.receive(tmp);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        });
        thread.start();
        Thread.sleep(300);
        receiver.cancel();
        thread.join(3000);
        assertFalse(thread.isAlive());
        // Expects the output to end with eight CAN bytes (0x18) followed by eight backspaces.
        assertTrue(out.toString("ISO-8859-1").endsWith("\u0018\u0018\u0018\u0018\u0018\u0018\u0018\u0018\b\b\b\b\b\b\b\b"));
    }

    @Test
    void cancelFromTheSenderFailsTheReceive() {
        byte[] cans = {24, 24, 24, 24, 24, 24, 24, 24};
        // Eight CAN bytes as the whole input act as a cancel from the sender; receive must throw
        // rather than return.
        ZmodemReceiver receiver = new ZmodemReceiver(new ByteArrayOutputStream(), new ByteArrayInputStream(cans));
        assertThrows(IOException.class, () -> receiver.receive(tmp));
    }

    /**
     * Records listener calls as strings in call order; the plain ArrayList is read only after the
     * transfer ends.
     */
    static class Recorder implements TransferListener {
        final List<String> events = new ArrayList<>();

        public void transferBegin(String fileName, long size) {
            events.add("begin " + fileName + " " + size);
        }

        public void transferData(long current) {
            events.add("data " + current);
        }

        public void transferDone() {
            events.add("done");
        }
    }
}
