/*
 * Sends and receives files over a pair of streams by forwarding each call to one XModemCoder built
 * in the constructor.
 */
package codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import codec.transfer.stream.stream.XModemCoder;

/**
 * Transfers files over the given input and output streams.
 */
public class XModem {
    /**
     * Shared by every send and receive on this instance.
     */
    private XModemCoder coder;

    public XModem(InputStream inputStream, OutputStream outputStream) {
        coder = new XModemCoder(inputStream, outputStream);
    }

    public void send(Path file, boolean useBlock1K) throws IOException, InterruptedException {
        coder.send(file, useBlock1K);
    }

    /**
     * Always passes false as the coder's second argument.
     */
    public void receive(Path file) throws IOException {
        coder.receive(file, false);
    }
}
