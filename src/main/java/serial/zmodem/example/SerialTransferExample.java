/*
 * Implements TransferListener so its three callbacks could report a transfer's start, progress and
 * end, but every constructor and method here throws an Error as soon as it is entered. No instance
 * can be built, and main stops with that Error before doing anything else.
 */
package serial.zmodem.example;

import java.io.InputStream;
import java.io.OutputStream;
import serial.zmodem.TransferListener;

/** Example program for file transfers over a serial port.
 *  Every member of this build fails with an unresolved compilation error.
 */
public class SerialTransferExample implements TransferListener
{
	
	/**
	 * Throws before any field is set, so the name and both streams are ignored and callers get an
	 * Error instead of an object.
	 */
	public SerialTransferExample(String name, OutputStream sSnd, InputStream sRcv)
	{
		throw new Error("Unresolved compilation problems: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n\tSerialPortLocal cannot be resolved to a type\n\tSerOutputStream cannot be resolved to a type\n\tSerInputStream cannot be resolved to a type\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a type\n\tSerialConfig cannot be resolved to a type\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialPortLocal cannot be resolved to a type\n\tSerOutputStream cannot be resolved to a type\n\tSerInputStream cannot be resolved to a type\n");
	}

  	
	/**
	 * Throws on entry, so running the program ends with this uncaught Error and a nonzero exit
	 * status.
	 */
	public static void main(String[] argv)
	{ 
		throw new Error("Unresolved compilation problems: \n\tSerialPortLocal cannot be resolved to a type\n\tSerOutputStream cannot be resolved to a type\n\tSerInputStream cannot be resolved to a type\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a type\n\tSerialConfig cannot be resolved to a type\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialConfig cannot be resolved to a variable\n\tSerialPortLocal cannot be resolved to a type\n\tSerOutputStream cannot be resolved to a type\n\tSerInputStream cannot be resolved to a type\n");
	}

   /**
	 * A transfer begins.
	 */
	@Override
	public void transferBegin(String fileName, long fileSize)
	{
		// As with transferData and transferDone, any code that reports to this listener gets an
		// Error back unless it catches it.
		throw new Error("Unresolved compilation problem: \n");
	}

	/** 
	 * A number of bytes has been read or written.
	 */
	@Override
	public void transferData(long currentBytes)
	{	
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/** 
	 * The file transfer is finished
	 */
	@Override
	public void transferDone()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Package-private and static, so classes in this package can call it without an instance, but
	 * each call throws an Error instead of returning a count.
	 */
	static int count()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	static String fileName;

	static String editedValue;

	private static int[] fileTree;

	private long fileSize;

	private long startTime;
}
