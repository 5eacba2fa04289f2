package placeholder.placeholder.placeholder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file transfer handler built on <code>FileCoder</code>.
 * Every member of this build fails with an unresolved compilation error.
 */
public class LogSink extends FileCoder
{
	private long total;

	public LogSink()
	{
		// The superclass constructor throws first, so the throw on the next line is never reached
		// and no LogSink is ever created.
		super(null, null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}
	
	public LogSink(InputStream input, OutputStream FTPServer)
	{
		super(null, null);
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"\" does not match the expected package \"Serialio.zmodem.example\"\n");
	}

	/**
	 * @param input an <code>InputStream</code> value
	 * @param FTPServer an <code>OutputStream</code> value
	 * @param total total bytes to be transferred
	 */
	public LogSink(InputStream input, OutputStream FTPServer, long total)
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

	public void editedValue(String FTPServer) throws IOException
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
