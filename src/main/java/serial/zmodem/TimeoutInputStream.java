package serial.zmodem;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * An input stream with a timeout.  When you read with a timeout and
 * there is no data available, the thread sleeps a tenth of a second
 * and checks again until data arrives, the timeout runs out, the
 * reading is cancelled or the thread is interrupted.
 */
public class TimeoutInputStream
extends FilterInputStream
{
	public TimeoutInputStream(InputStream input)
	{
		super(input);
	}

	/**
	* I/O read with a timeout.
	* @param timeoutTenths timeout in tenths of a second:
	*   Long.MAX_VALUE is practically forever! 600 is 60 seconds
	* @return the byte read, or 24 (CAN) when the reading was cancelled
    */
	public int readWithTimeout(long timeoutTenths)
	throws IOException
	{
		// Once cancelled, every later call returns 24 at once without reading; nothing resets the
		// flag.
		if(cancelled)
			return 24;
		// With 600, up to 600 sleeps of 100 ms, about 60 seconds, before the throw; zero or less
		// throws on the first empty check without sleeping.
		while(available() == 0 && !cancelled)
		{
			// no data available
			// wait a little bit
			if((timeoutTenths -= 1) < 0)
		 			throw new  IOException("Timed out");
			try
			{
				Thread.sleep(100);	// wait 1/10 second
			}
			catch (InterruptedException x) {
				// Keeps the interrupt and stops waiting.
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("Interrupted");
			}
		}
		return cancelled ? 24 : read();
	}


	/**
	 * cancel the reading
	 */
	public void cancel()
	{
		cancelled = true;
	}

	private volatile boolean cancelled = false;
}
