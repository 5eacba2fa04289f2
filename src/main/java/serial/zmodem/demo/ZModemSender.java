/*
 * Sends one file, or each entry of one directory, over a serial port using ZModem, and prints
 * progress to the console. main opens the port named in the arguments, and the constructor runs
 * the transfer on that port's streams with itself as the listener. The callbacks keep a start
 * time, print a running byte count and, on completion, print the elapsed milliseconds and end the
 * JVM.
 */
package serial.zmodem.demo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import serial.zmodem.TransferListener;
import serial.zmodem.ZModem;

public class ZModemSender implements TransferListener {

  private long fileSize;
  private long startTime = 0;

  public ZModemSender(String sndName,OutputStream sSnd, InputStream sRcv) {
    ZModem sender;
    sender = new ZModem(sSnd,sRcv);
    sender.setListener(this);
    try {
      File snd = new File(sndName);
      if (snd.isDirectory()) {
        String[] fileList = snd.list();
        // Entry names from list() are bare, so each one is joined to the directory path: directory
        // "a" with entry "x.txt" becomes "a" + separator + "x.txt".
        String[] files = new String[fileList.length];
        for (int i = 0; i < files.length; i++) {
          files[i] = snd + File.separator + fileList[i];
        }
        sender.sendFiles(files);
      } else {
        sender.sendFile(sndName);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args) {
    if (args.length < 2) {
      printUsage();
      return;
    }
    try {
      // The owner name and a 2000 ms wait are passed to open, which waits that long if another
      // owner holds the port.
      SerialPort port = CommPortIdentifier.getPortIdentifier(args[1]).open("ZModemSender", 2000);
      // An optional third argument sets the bitrate, otherwise 115200. The line is always 8 data
      // bits, 1 stop bit and no parity.
      port.setSerialPortParams(args.length > 2 ? Integer.parseInt(args[2]) : 115200,
          SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
      new ZModemSender(args[0], port.getOutputStream(), port.getInputStream());
      port.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void transferBegin(String fname, long fileSize) {
    System.out.println("Sending " + fname + ", size: " + fileSize);
    this.fileSize = fileSize;
    // Reset on each transferBegin, so transferDone measures only from the most recent file start.
    startTime = System.currentTimeMillis();
  }

  @Override
  public void transferData(long currentBytes) {
    // The carriage return rewrites the same console line, which is why transferDone starts with a
    // newline.
    System.out.print("Bytes sent: " + currentBytes + "\r");
  }

  @Override
  public void transferDone() {
    long endTime = System.currentTimeMillis();
    long totTime = endTime - startTime;
    System.out.println("\nSend Time: " + totTime);

    // Ends the whole process with status -1 as soon as completion is reported.
    Runtime.getRuntime().exit(-1);
  }

  static int printUsage() {
    System.out.println("\nThis program sends a file out the serial port");
    System.out.println("using the zmodem protocol and javax.comm.SerialPort.");
    System.out.println("\nEnter the file/directory name as the first parameter.");
    System.out.println("      Note: when a directory name is used, all files in the directory");
    System.out.println("      are sent, however the directory transfer is NOT recursive.");
    System.out.println("Enter the serial device name as the second parameter.");
    System.out.println("Enter the bitrate (optional) as the third parameter.");
    System.out.println("\nThe default parameters are 115200/N/8/1/RTS-CTS");
    System.out.println("\nTo use COM6, enter this command: java zSnd file COM6");
    System.out.println("To use COM6 @ 19200bps, enter this command: java zSnd file COM6 19200");
    return 0;
  }
}
