package seldanex.ftp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

/** Remote file commands of an SFTP panel, run over exec channels of its SSH session. */
public class FtpClient {
	Session session;

	public FtpClient(Session session) {
		this.session = session;
	}

	/** Copies a remote file or folder (with its contents) to dstPath. */
	public void copyFile(String srcPath, String dstPath) throws SftpException {
		exec("cp -r " + quote(srcPath) + " " + quote(dstPath));
	}

	/** Removes a remote file or folder (with its contents). */
	public void remove(String path) throws SftpException {
		exec("rm -rf " + quote(path));
	}

	/** Runs a command; a failure (exit status other than 0) throws with what it printed on stderr. */
	void exec(String command) throws SftpException {
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			channel.setErrStream(err);
			InputStream in = channel.getInputStream();
			channel.connect();
			in.readAllBytes();
			while (!channel.isClosed()) {
				Thread.sleep(10);
			}
			channel.disconnect();
			if (channel.getExitStatus() != 0) {
				throw new SftpException(ChannelSftp.SSH_FX_FAILURE, command + ": " + err.toString().trim());
			}
		} catch (SftpException e) {
			throw e;
		} catch (Exception e) {
			throw new SftpException(ChannelSftp.SSH_FX_FAILURE, command, e);
		}
	}

	static String quote(String path) {
		return "'" + path.replace("'", "'\\''") + "'";
	}
}
