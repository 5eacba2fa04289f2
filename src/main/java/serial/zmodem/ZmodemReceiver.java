package serial.zmodem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * ZMODEM file receiver over an output and an input stream: receives the files of one session
 * into a directory.
 */
public class ZmodemReceiver {

  /** ZRINIT flags in ZF0: full duplex (CANFDX) and receiving during disk I/O (CANOVIO). */
  private static final long FLAGS = 0x03L << 24;

  private final ZModem link;
  private String logFile;
  private TransferListener listener;
  private volatile boolean cancelled;

  public ZmodemReceiver(OutputStream out, InputStream in) {
    link = new ZModem(out, in);
  }

  /** Every byte read during receive() is copied to this file. */
  public void setLogFile(String fileName) {
    logFile = fileName;
  }

  public void setTransferListener(TransferListener listener) {
    this.listener = listener;
  }

  /** Stops a running receive(): it sends the cancel sequence to the sender and returns. */
  public void cancel() {
    cancelled = true;
    link.in.cancel();
  }

  public void receive(File dir) throws IOException {
    OutputStream file = null;
    long offset = 0;
    byte[] buf = new byte[8192];
    dir.mkdirs();
    if (logFile != null) {
      link.log = new BufferedOutputStream(new FileOutputStream(logFile));
    }
    try {
      link.sendHexHeader(ZModem.ZRINIT, FLAGS);
      for (;;) {
        switch (link.readHeader()) {
          case ZModem.ZRQINIT:
            link.sendHexHeader(ZModem.ZRINIT, FLAGS);
            break;
          case ZModem.ZFILE: {
            int n = link.readData(buf);
            if (n < 0) {
              link.sendHexHeader(ZModem.ZNAK, 0);
              break;
            }
            // name NUL "length mtime mode ..." NUL
            String[] info = new String(buf, 0, n, StandardCharsets.UTF_8).split("\0");
            String name = new File(info[0]).getName();
            if (file != null) {
              file.close();
            }
            file = new FileOutputStream(new File(dir, name));
            offset = 0;
            if (listener != null) {
              listener.transferBegin(name, Long.parseLong(info[1].trim().split(" ")[0]));
            }
            link.sendHexHeader(ZModem.ZRPOS, 0);
            break;
          }
          case ZModem.ZDATA:
            if (link.pos != offset) {
              link.sendHexHeader(ZModem.ZRPOS, offset);
              break;
            }
            do {
              int n = link.readData(buf);
              if (n < 0) {
                link.sendHexHeader(ZModem.ZRPOS, offset);
                break;
              }
              file.write(buf, 0, n);
              offset += n;
              if (listener != null) {
                listener.transferData(offset);
              }
              if (link.frameEnd == ZModem.ZCRCQ || link.frameEnd == ZModem.ZCRCW) {
                link.sendHexHeader(ZModem.ZACK, offset);
              }
            } while (link.frameEnd == ZModem.ZCRCG || link.frameEnd == ZModem.ZCRCQ);
            break;
          case ZModem.ZEOF:
            // a ZEOF behind the data received so far is followed by the data sent again
            if (link.pos == offset) {
              file.close();
              link.sendHexHeader(ZModem.ZRINIT, FLAGS);
            }
            break;
          case ZModem.ZFIN:
            link.sendHexHeader(ZModem.ZFIN, 0);
            try {
              link.read(10);
              link.read(10);
            } catch (IOException ex) {
              // the "OO" that ends the session is optional
            }
            if (listener != null) {
              listener.transferDone();
            }
            return;
          default:
            break;
        }
      }
    } catch (IOException ex) {
      link.sendCancel();
      if (!cancelled) {
        throw ex;
      }
    } finally {
      if (file != null) {
        file.close();
      }
      if (link.log != null) {
        link.log.close();
      }
    }
  }
}
