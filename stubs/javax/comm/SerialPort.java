// Stand-in for the javax.comm serial-port API (SerialPort), which no registry serves:
// the device path is opened as the port's input and output streams. Line settings are kept
// as they are (a pty has none; set up a real port beforehand, e.g. with stty).
package javax.comm;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final InputStream in;
    private final OutputStream out;

    SerialPort(String path) throws IOException {
        in = new BufferedInputStream(new FileInputStream(path));
        out = new FileOutputStream(path);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
    }

    public void close() throws IOException {
        in.close();
        out.close();
    }
}
