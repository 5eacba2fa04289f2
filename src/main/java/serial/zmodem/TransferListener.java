package serial.zmodem;

import java.util.EventListener;

/** Zmodem transfer listener. 
 */
public interface TransferListener extends EventListener
{
	/**
	 * Called when the transfer starts up.
	 */
	public void transferBegin(String fileName, long current);

	/**
	 * Called when data has been transferred.
	 */
	public void transferData(long current);


	/**
	 * Called when the transfer is done.
	 */
	public void transferDone();
}
