package seldanex.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.TtyConnector;

/**
 * The terminal's link to an SSH session: the shell channel's output is shown, typed text goes to
 * its input, decoded and encoded with the connection's charset.
 */
public class SshTtyConnector implements TtyConnector {
	Session session;
	ChannelShell channel;
	InputStream in;
	OutputStream out;
	Charset charset;

	public SshTtyConnector(Session session, String charset) throws Exception {
		this.session = session;
		this.charset = Charset.forName(charset);
		channel = (ChannelShell) session.openChannel("shell");
		in = channel.getInputStream();
		out = channel.getOutputStream();
		channel.connect(10000);
	}

	@Override
	public Session getSession() {
		return session;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return in;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return out;
	}

	@Override
	public Charset getCharset() {
		return charset;
	}
}
