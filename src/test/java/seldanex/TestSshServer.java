package seldanex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.sshd.common.channel.PtyMode;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.InvertedShell;
import org.apache.sshd.server.shell.ProcessShell;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * An SSH host on loopback for the tests: user "test", password "secret", a /bin/sh shell, exec
 * commands and SFTP on this machine's files.
 */
public class TestSshServer implements AutoCloseable {
	public static final String USER = "test";
	public static final String PASSWORD = "secret";
	final SshServer sshd = SshServer.setUpDefaultServer();

	public TestSshServer() throws Exception {
		Path key = Files.createTempDirectory("sshd").resolve("hostkey.ser");
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(key));
		sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
		sshd.setShellFactory(new ProcessShellFactory() {
			@Override
			protected InvertedShell createInvertedShell(ChannelSession channel) {
				return new ProcessShell("/bin/sh", "-i") {
					// the Enter key sends \r: end the line with it, as a terminal would
					@Override
					protected Map<PtyMode, Integer> resolveShellTtyOptions(Map<PtyMode, Integer> modes) {
						return Map.of(PtyMode.ICRNL, 1);
					}
				};
			}
		});
		sshd.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		sshd.start();
	}

	public int getPort() {
		return sshd.getPort();
	}

	@Override
	public void close() throws Exception {
		sshd.stop(true);
	}
}
