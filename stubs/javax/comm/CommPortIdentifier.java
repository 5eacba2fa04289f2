// Stand-in for the javax.comm serial-port API (CommPortIdentifier), which no registry serves:
// a port is named by its device path (e.g. a pty made by socat) and opened as that file.
package javax.comm;

import java.io.IOException;

public class CommPortIdentifier {

    private final String name;

    private CommPortIdentifier(String name) {
        this.name = name;
    }

    public static CommPortIdentifier getPortIdentifier(String portName) {
        return new CommPortIdentifier(portName);
    }

    public SerialPort open(String appName, int timeout) throws IOException {
        return new SerialPort(name);
    }
}
