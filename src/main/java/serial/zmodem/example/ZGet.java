package serial.zmodem.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import serial.zmodem.TransferListener;
import serial.zmodem.ZmodemReceiver;

/**
 * Receives a file into a directory with the zmodem file transfer protocol, running the transfer in its own thread.
 */

public class ZGet implements TransferListener, Runnable
 {
  static String copyright = "Copyright (c) 1998-2003 Acme Widgets, All Rights Reserved.";
  static String version = "zGet Ver 1.7";
  private static final int[] BAUD_RATES = {110,
      150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
  private long fileSize;
  private long startTime = 0L;
  protected ZmodemReceiver receiver;
  private Thread thread;
  private File downloadDir;

  /**
   * ZGet Constructor; starts the download in a new thread.
   * @param rcvDir Directory to receive the file
   * @param sSnd OutputStream for sending zmodem data
   * @param sRcv InputStream for receiving zmodem data
   */

  public ZGet(  String   rcvDir,
             OutputStream   sSnd,
             InputStream   sRcv)
  {
    receiver = new ZmodemReceiver(sSnd, sRcv);
    receiver.setLogFile("input.log");
    receiver.setTransferListener(this);

    // The path is only wrapped here; whether it exists or is a directory is not checked.
    downloadDir = new File(rcvDir);

    // The thread starts last, after the receiver, listener and directory are set, so run() never
    // sees a null field even if it begins before the constructor returns.
    new Thread(this).start();
  }

  /**
   * Starts downloading the file using the Zmodem protocol
   */

  public void run()
  {
    try
    {
      // Any exception from the transfer is only printed; the creator of this object is never told
      // that the receive failed.
      receiver.receive(downloadDir);
    }

    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Aborts (cancels) the Zmodem file transfer
   */

  public void abort()
  {
    System.out.println( "***** zGet.abort *****" );
    receiver.cancel();
  }

  public static void main(String[] args) 
  {
    if (args.length < 2)
    {
      printUsage();
      return;
    }
    try
    {
      SerialPort port = CommPortIdentifier.getPortIdentifier(args[1]).open("zGet", 2000);
      port.setSerialPortParams(args.length > 2 ? Integer.parseInt(args[2]) : 115200,
          SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
      new ZGet(args[0], port.getOutputStream(), port.getInputStream());
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  public void transferBegin(String fname, long fileSize)
  {
    System.out.println( "Receiving "+fname+", size: "+fileSize );
    this.fileSize  = fileSize;
    // transferDone subtracts this value, so if it arrives without a prior transferBegin the
    // printed time is measured from zero.
    startTime  = System.currentTimeMillis();
  }

  public void transferData(long currentBytes)
  {
    // The carriage return makes each count overwrite the previous one on the same console line.
    System.out.print( "Bytes received: "+currentBytes + "\r" );
  }

  public void transferDone()
  {
    long endTime = System.currentTimeMillis();
    long totTime = endTime-startTime;
    // The leading newline keeps the last byte count visible; totTime is in milliseconds, e.g.
    // begin at 1000 and done at 4500 prints 3500.
    System.out.println( "\nReceive Time: " + totTime  );
    receiver.cancel();
  }

  /**
   * Print the usage for this test program
   */
  static int printUsage()
  {
    System.out.println( ZGet.version + "\r\n" + ZGet.copyright );
    System.out.println( ZGet.version + "\r\n" + ZGet.copyright );
    System.out.println( "\nThis program receives a file from the serial port" );
    System.out.println( "using the zmodem protocol" );
    System.out.println( "\nEnter the directory name as the first parameter." );
    System.out.println( "Enter the serial device name as the second parameter." );
    System.out.println( "Enter the bitrate (optional) as the third parameter." );
    System.out.println( "\nThe default parameters are 115200/N/8/1/RTS-CTS" );
    System.out.println( "The default download folder is download" );
    System.out.println( "\nTo use COM6, enter this command: java zGet dir COM6 <bitRate>" );
    // Always returns 0.
    return 0;
  }
}
