package seldanex.ui.filebrowser;

import com.jcraft.jsch.ChannelSftp;

/** A file browser on a remote host: its SFTP channel. */
public interface FtpUI {
	ChannelSftp getSftp();
}
