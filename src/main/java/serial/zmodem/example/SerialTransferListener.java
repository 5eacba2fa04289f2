/*
 * Provides the serial transfer example's TransferListener callbacks, constructor and main entry
 * point, but none of them does any work: each one ends immediately by throwing an Error. No
 * instance can ever be built, so the callbacks cannot run on a live object.
 */
package serial.zmodem.example;

import java.io.InputStream;
import java.io.OutputStream;

import serial.zmodem.TransferListener;

/**
 * Transfer example built against javax.comm; since that library could not be resolved, every member throws an Error.
 */

public class SerialTransferListener implements TransferListener
{
  private long fileSize;
  private long startTime;

  /**
   * The receive directory and both streams are ignored, and no field is set before the throw.
   */
  public SerialTransferListener(String rcvDir,
                                OutputStream sSnd,   
                                InputStream  sRcv)
  {
    throw new Error("Unresolved compilation problems: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n\tThe import javax.comm cannot be resolved\n\tjavax.comm cannot be resolved to a type\n\tCommPortIdentifier cannot be resolved\n\tCommPortIdentifier cannot be resolved to a variable\n\tCommPortIdentifier cannot be resolved to a type\n\tCommPortIdentifier cannot be resolved\n\tSerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n");
  }

  /**
   * The arguments are never inspected, so even a short argument list throws instead of printing
   * usage.
   */
  public static void main(String[] args) 
  {
    throw new Error("Unresolved compilation problems: \n\tjavax.comm cannot be resolved to a type\n\tCommPortIdentifier cannot be resolved\n\tCommPortIdentifier cannot be resolved to a variable\n\tCommPortIdentifier cannot be resolved to a type\n\tCommPortIdentifier cannot be resolved\n\tSerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n\tjavax.comm.SerialPort cannot be resolved to a type\n");
  }

  /**
   * Error is not a subclass of Exception, so a catch (Exception) block like the one in ZGet.run
   * would not stop it.
   */
  public void transferBegin(String fname, long fileSize)
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void transferData(long currentBytes)
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void transferDone()
  {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * An int result is declared, but the method throws before it can return one.
   */
  static int printUsage()
  {
    throw new Error("Unresolved compilation problem: \n");
  }
}
