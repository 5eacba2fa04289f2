package serial.zmodem.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import serial.zmodem.ZModem;
import serial.zmodem.TransferListener;

/**
 * Base class for file transfers over an input and an output stream.
 * Every member of this build fails with an unresolved compilation error.
 */
abstract class FileTransfer implements TransferListener
{
	/**
	 * Subclasses such as FileTransferHandler must call this constructor, so none of them can finish
	 * construction.
	 */
	protected FileTransfer(InputStream in, OutputStream out)
	{
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}

	/**
	 * The Error thrown here is unchecked, so a caller's catch of IOException does not stop it.
	 */
	protected void transfer() throws IOException	
	{ 
		throw new Error("Unresolved compilation problem: \n");
	}


	/**
	 * The listener callbacks throw Error too, which also passes through any catch of IOException
	 * or Exception in the caller.
	 */
	@Override
	public void transferBegin(String fileName, long current)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void transferData(long current)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	@Override
	public void transferDone()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/** Sends a single file. */
	protected void sendFile(File nextFile, long startTime) throws IOException
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/** Send a set of files. */
	protected void sendFiles(File[] files, long startTime)	throws IOException
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	private InputStream input;

	private OutputStream output;

	private ZModem zmodem;

	private long fileSize;

	private long startTime;

	private long clickCount;

	private String actionButton;

	/** Decimal formatter. */
	private static DecimalFormat decimalFormat;

	/** Buffer size. */
	private static final int BUFFER_SIZE	= 8192;
}
