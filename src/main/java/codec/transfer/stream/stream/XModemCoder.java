/*
 * Sends and receives a file with XMODEM over one stream pair, holding the whole file in memory.
 * send waits for the receiver's 'C' or NAK, then writes each padded block and resends it until it
 * gets ACK, ending with EOT. receive drives the exchange by writing a reply before each read, and
 * holds back the newest block so that only the final one has its SUB padding trimmed. Both
 * directions share readByte, which turns a timeout into -1, and cancel, which sends two CAN bytes
 * before the error is thrown.
 */
package codec.transfer.stream.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import serial.zmodem.TimeoutInputStream;
import serial.zmodem.ZModem;

/**
 * XMODEM sender and receiver over a stream pair: 128-byte (SOH) or 1K (STX) blocks checked with
 * CRC-16, or with the 8-bit checksum when the receiver asks for it with NAK.
 */
public class XModemCoder {
    /**
     * Protocol control bytes; CRC is the letter 'C' (0x43), which a receiver sends to ask for
     * CRC-16.
     */
    static final int SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, SUB = 0x1A, CRC = 'C';
    /**
     * Bounds the resends per block and the receive errors in a row, and, times six, the start
     * wait.
     */
    static final int MAX_RETRIES = 10;

    /**
     * Wrapped so that each read can be given its own timeout.
     */
    private final TimeoutInputStream in;
    private final OutputStream out;

    public XModemCoder(InputStream inputStream, OutputStream outputStream) {
        in = new TimeoutInputStream(inputStream);
        out = outputStream;
    }

    public void send(Path file, boolean useBlock1K) throws IOException {
        byte[] data = Files.readAllBytes(file);
        // The receiver starts the transfer: 'C' asks for CRC-16, NAK for the checksum.
        int start = 0;
        // Timeouts and any byte other than 'C', NAK or CAN are skipped. With reads of up to one
        // second each, 61 empty reads (i = 0 to 60) end the wait.
        for (int i = 0; start != CRC && start != NAK; i++) {
            if (i > 6 * MAX_RETRIES) {
                throw new IOException("Receiver did not start");
            }
            start = readByte(10);
            if (start == CAN) {
                throw new IOException("Cancelled by the receiver");
            }
        }
        boolean crc = start == CRC;
        int size = useBlock1K ? 1024 : 128;
        int blockNumber = 1;
        for (int offset = 0; offset < data.length; offset += size, blockNumber++) {
            // copyOfRange pads past the end of the file with zeros, which the next line overwrites
            // with SUB. For example, a 300-byte file in 128-byte blocks ends with 44 data bytes
            // and 84 SUB bytes. An empty file sends no block, only EOT.
            byte[] block = Arrays.copyOfRange(data, offset, offset + size);
            Arrays.fill(block, Math.min(size, data.length - offset), size, (byte) SUB);
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(useBlock1K ? STX : SOH);
            // write(int) keeps the low eight bits, so block 256 goes out as 0 and its complement
            // ~256 as 255.
            packet.write(blockNumber);
            packet.write(~blockNumber);
            packet.write(block);
            writeCheck(packet, block, crc);
            sendUntilAck(packet.toByteArray());
        }
        sendUntilAck(new byte[] { EOT });
    }

    public void receive(Path file, boolean useChecksum) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] last = null;
        int expected = 1, errors = 0;
        int reply = useChecksum ? NAK : CRC;
        while (true) {
            out.write(reply);
            out.flush();
            // The first block may take up to 3 seconds to arrive, later ones up to 10.
            int header = readByte(expected == 1 ? 30 : 100);
            if (header == EOT) {
                break;
            }
            if (header == CAN) {
                throw new IOException("Cancelled by the sender");
            }
            reply = NAK;
            if (header == SOH || header == STX) {
                // Holds the block number, its complement, the data, then one checksum byte or two
                // CRC bytes.
                byte[] packet = new byte[(header == STX ? 1024 : 128) + (useChecksum ? 3 : 4)];
                int n = 0;
                // A timeout stops the read early and leaves n short, so the block fails the check
                // below.
                for (int b; n < packet.length && (b = readByte(10)) >= 0; n++) {
                    packet[n] = (byte) b;
                }
                byte[] block = Arrays.copyOfRange(packet, 2, packet.length - (useChecksum ? 1 : 2));
                ByteArrayOutputStream check = new ByteArrayOutputStream();
                writeCheck(check, block, !useChecksum);
                int number = packet[0] & 0xFF;
                if (n == packet.length && (packet[1] & 0xFF) == 255 - number && Arrays.equals(check.toByteArray(),
                        Arrays.copyOfRange(packet, packet.length - check.size(), packet.length))) {
                    // Numbers wrap at 256, so an expected value of 256 matches block 0. A repeat
                    // of the previous block is acknowledged again but not stored; any other number
                    // aborts the transfer.
                    if (number == (expected & 0xFF)) {
                        // A good block is written only when the next one is accepted, so the
                        // newest stays in last for SUB trimming.
                        if (last != null) {
                            data.write(last);
                        }
                        last = block;
                        expected++;
                        errors = 0;
                    } else if (number != ((expected - 1) & 0xFF)) {
                        cancel();
                        throw new IOException("Block " + number + " out of sequence");
                    }
                    reply = ACK;
                    continue;
                }
            }
            // timeout or bad block: drop what is still coming, then ask again
            while (in.available() > 0) {
                in.read();
            }
            if (++errors > MAX_RETRIES) {
                cancel();
                throw new IOException("Too many errors");
            }
            // While no block has arrived in CRC mode, the receiver keeps asking with 'C' rather
            // than NAK, so the sender still chooses CRC-16.
            if (expected == 1 && !useChecksum) {
                reply = CRC;
            }
        }
        out.write(ACK);
        out.flush();
        if (last != null) {
            // the last block was padded with SUB
            int end = last.length;
            while (end > 0 && last[end - 1] == SUB) {
                end--;
            }
            data.write(last, 0, end);
        }
        Files.write(file, data.toByteArray());
    }

    /**
     * Up to 11 writes, each followed by a wait of up to 10 seconds; NAK, a timeout or any other
     * byte means the packet is sent again.
     */
    private void sendUntilAck(byte[] packet) throws IOException {
        for (int i = 0; i <= MAX_RETRIES; i++) {
            out.write(packet);
            out.flush();
            int answer = readByte(100);
            if (answer == ACK) {
                return;
            }
            if (answer == CAN) {
                throw new IOException("Cancelled by the receiver");
            }
        }
        cancel();
        throw new IOException("Too many retries");
    }

    private static void writeCheck(ByteArrayOutputStream packet, byte[] block, boolean crc) {
        if (crc) {
            int c = 0;
            for (byte b : block) {
                c = ZModem.crc16(c, b);
            }
            // The CRC goes out high byte first; the checksum is the byte sum mod 256.
            packet.write(c >> 8 & 0xFF);
            packet.write(c & 0xFF);
        } else {
            int sum = 0;
            for (byte b : block) {
                sum += b & 0xFF;
            }
            packet.write(sum & 0xFF);
        }
    }

    /** The next byte within the given tenths of a second, or -1 when none comes. */
    private int readByte(long timeoutTenths) throws IOException {
        try {
            return in.readWithTimeout(timeoutTenths);
        } catch (IOException e) {
            // Only a timeout is recognised, by its message text; every other failure propagates.
            if ("Timed out".equals(e.getMessage())) {
                return -1;
            }
            throw e;
        }
    }

    private void cancel() throws IOException {
        out.write(new byte[] { CAN, CAN });
        out.flush();
    }
}
