package serial.zmodem.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file transfer handler built on <code>FileTransfer</code>.
 * Every member of this build fails with an unresolved compilation error.
 */
public class FileTransferHandler extends FileTransfer
{
	private long total;

	public FileTransferHandler()
	{
		// The superclass constructor throws first, so the throw on the next line is never reached
		// and no FileTransferHandler is ever created.
		super(null, null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}
	
	public FileTransferHandler(InputStream input, OutputStream output)
	{
		super(null, null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}

	/**
	 * @param input an <code>InputStream</code> value
	 * @param output an <code>OutputStream</code> value
	 * @param total total bytes to be transferred
	 */
	public FileTransferHandler(InputStream input, OutputStream output, long total)
	{
		super(null, null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}

	public void setTotal(long total)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Two overloads share this name; a call with a String argument selects the one that declares
	 * IOException.
	 */
	public long editedValue()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void send(String fileName) throws IOException
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void editedValue(String fileName) throws IOException
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
