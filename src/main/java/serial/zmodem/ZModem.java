package serial.zmodem;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * ZMODEM file sender over an output and an input stream (CRC-16 headers and subpackets).
 * It also holds the frame reading and writing that ZmodemReceiver uses.
 */
public class ZModem {

  static final int ZRQINIT = 0, ZRINIT = 1, ZACK = 3, ZFILE = 4, ZSKIP = 5, ZNAK = 6, ZABORT = 7, ZFIN = 8,
      ZRPOS = 9, ZDATA = 10, ZEOF = 11, ZCAN = 16;
  static final int ZPAD = '*', ZDLE = 0x18, ZBIN = 'A', ZHEX = 'B';
  static final int ZCRCE = 'h', ZCRCG = 'i', ZCRCQ = 'j', ZCRCW = 'k';
  /** Read timeout in tenths of a second. */
  static final int TIMEOUT = 600;
  private static final byte[] HEX = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

  final TimeoutInputStream in;
  private final OutputStream out;
  /** Copy of every byte read, when set. */
  OutputStream log;
  /** Position (or flags) field of the last header read. */
  long pos;
  /** Frame end (ZCRCE, ZCRCG, ZCRCQ or ZCRCW) of the last subpacket read. */
  int frameEnd;
  private TransferListener listener;

  public ZModem(OutputStream out, InputStream in) {
    this.out = new BufferedOutputStream(out, 8192);
    this.in = new TimeoutInputStream(in);
  }

  public void setListener(TransferListener listener) {
    this.listener = listener;
  }

  public void sendFile(String file) throws IOException {
    sendFiles(new String[] {file});
  }

  /** Sends the files in one session: ZRQINIT, then each file, then ZFIN and "OO". */
  public void sendFiles(String[] files) throws IOException {
    sendHexHeader(ZRQINIT, 0);
    while (readHeader() != ZRINIT) {
    }
    for (String name : files) {
      send(new File(name));
    }
    sendHexHeader(ZFIN, 0);
    while (readHeader() != ZFIN) {
    }
    out.write('O');
    out.write('O');
    out.flush();
    if (listener != null) {
      listener.transferDone();
    }
  }

  private void send(File file) throws IOException {
    if (file.isDirectory()) {
      return; // a folder's subfolders are not sent
    }
    long length = file.length();
    byte[] info = (file.getName() + "\0" + length + " " + Long.toOctalString(file.lastModified() / 1000) + " 0\0")
        .getBytes(StandardCharsets.UTF_8);
    sendBinHeader(ZFILE, 0);
    sendData(info, info.length, ZCRCW);
    int type;
    // a ZRINIT here is the answer to an earlier ZRQINIT: wait for the answer to ZFILE
    while ((type = readHeader()) != ZRPOS) {
      if (type == ZSKIP) {
        return;
      }
    }
    if (listener != null) {
      listener.transferBegin(file.getName(), length);
    }
    byte[] buf = new byte[1024];
    try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
      while (type == ZRPOS) {
        long p = pos;
        raf.seek(p);
        sendBinHeader(ZDATA, p);
        int end;
        do {
          int n = Math.max(raf.read(buf), 0);
          p += n;
          end = p >= length ? ZCRCE : ZCRCG;
          sendData(buf, n, end);
          if (listener != null) {
            listener.transferData(p);
          }
        } while (end == ZCRCG);
        sendBinHeader(ZEOF, p);
        while ((type = readHeader()) != ZRINIT && type != ZRPOS && type != ZSKIP) {
        }
      }
    }
  }

  /** CRC-16 (polynomial 0x1021, as XMODEM and ZMODEM use it) of crc followed by the byte b. */
  public static int crc16(int crc, int b) {
    crc ^= (b & 0xff) << 8;
    for (int i = 0; i < 8; i++) {
      crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
    }
    return crc & 0xffff;
  }

  private static byte[] header(int type, long p) {
    return new byte[] {(byte) type, (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)};
  }

  void sendHexHeader(int type, long p) throws IOException {
    out.write(new byte[] {ZPAD, ZPAD, ZDLE, ZHEX});
    int crc = 0;
    for (byte b : header(type, p)) {
      hex(b);
      crc = crc16(crc, b);
    }
    hex(crc >> 8);
    hex(crc);
    out.write('\r');
    out.write(0x8a);
    if (type != ZFIN && type != ZACK) {
      out.write(0x11);
    }
    out.flush();
  }

  private void hex(int b) throws IOException {
    out.write(HEX[(b >> 4) & 0xf]);
    out.write(HEX[b & 0xf]);
  }

  void sendBinHeader(int type, long p) throws IOException {
    out.write(new byte[] {ZPAD, ZDLE, ZBIN});
    int crc = 0;
    for (byte b : header(type, p)) {
      escape(b);
      crc = crc16(crc, b);
    }
    escape(crc >> 8);
    escape(crc);
    out.flush();
  }

  /** Sends a data subpacket ended by end; the output is flushed unless more data follows (ZCRCG). */
  void sendData(byte[] data, int length, int end) throws IOException {
    int crc = 0;
    for (int i = 0; i < length; i++) {
      escape(data[i]);
      crc = crc16(crc, data[i]);
    }
    crc = crc16(crc, end);
    out.write(ZDLE);
    out.write(end);
    escape(crc >> 8);
    escape(crc);
    if (end == ZCRCW) {
      out.write(0x11);
    }
    if (end != ZCRCG) {
      out.flush();
    }
  }

  private void escape(int b) throws IOException {
    b &= 0xff;
    switch (b) {
      case ZDLE: case 0x10: case 0x90: case 0x11: case 0x91: case 0x13: case 0x93:
        out.write(ZDLE);
        out.write(b ^ 0x40);
        break;
      default:
        out.write(b);
    }
  }

  /** Sends the cancel sequence: eight CAN, then eight backspaces. */
  void sendCancel() throws IOException {
    out.write(new byte[] {24, 24, 24, 24, 24, 24, 24, 24, 8, 8, 8, 8, 8, 8, 8, 8});
    out.flush();
  }

  int read(long timeoutTenths) throws IOException {
    int c = in.readWithTimeout(timeoutTenths);
    if (c < 0) {
      throw new EOFException();
    }
    if (log != null) {
      log.write(c);
    }
    return c;
  }

  private static IOException cancelled() {
    return new IOException("Transfer cancelled");
  }

  /** Reads a ZDLE-escaped byte; a frame end is returned as 0x100 | ZCRCx. */
  private int zdlRead() throws IOException {
    int c;
    do {
      c = read(TIMEOUT);
    } while ((c & 0x7f) == 0x11 || (c & 0x7f) == 0x13);
    if (c != ZDLE) {
      return c;
    }
    for (int cans = 1; (c = read(TIMEOUT)) == ZDLE; ) {
      if (++cans == 5) {
        throw cancelled();
      }
    }
    if (c >= ZCRCE && c <= ZCRCW) {
      return 0x100 | c;
    }
    return c == 'l' ? 0x7f : c == 'm' ? 0xff : c ^ 0x40;
  }

  private int hexRead() throws IOException {
    return Character.digit(read(TIMEOUT), 16) << 4 | Character.digit(read(TIMEOUT), 16);
  }

  /** Reads the next header with a good CRC and returns its type; its position goes to pos. */
  int readHeader() throws IOException {
    int cans = 0;
    for (;;) {
      int c = read(TIMEOUT);
      cans = c == ZDLE ? cans + 1 : 0;
      if (cans == 5) {
        throw cancelled();
      }
      if (c != ZPAD) {
        continue;
      }
      while ((c = read(TIMEOUT)) == ZPAD) {
      }
      if (c != ZDLE || (c = read(TIMEOUT)) != ZHEX && c != ZBIN) {
        continue;
      }
      boolean hex = c == ZHEX;
      int[] h = new int[7];
      int crc = 0;
      for (int i = 0; i < 7; i++) {
        h[i] = hex ? hexRead() : zdlRead();
        if (i < 5) {
          crc = crc16(crc, h[i]);
        }
      }
      if (crc == (h[5] << 8 | h[6])) {
        pos = h[1] | h[2] << 8 | h[3] << 16 | (long) h[4] << 24;
        if (h[0] == ZCAN || h[0] == ZABORT) {
          throw cancelled();
        }
        return h[0];
      }
    }
  }

  /** Reads a data subpacket into buf; returns its length, or -1 on a CRC error or overflow. */
  int readData(byte[] buf) throws IOException {
    int n = 0;
    int crc = 0;
    for (;;) {
      int c = zdlRead();
      if (c > 0xff) {
        frameEnd = c & 0xff;
        crc = crc16(crc, frameEnd);
        int hi = zdlRead();
        return crc == (hi << 8 | zdlRead()) ? n : -1;
      }
      if (n == buf.length) {
        return -1;
      }
      buf[n++] = (byte) c;
      crc = crc16(crc, c);
    }
  }
}
