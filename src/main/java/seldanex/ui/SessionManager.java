package seldanex.ui;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.MainWindow;
import seldanex.ui.filetree.FileTree;
import seldanex.ui.ftp.FtpPanel;

/**
 * Makes new connections and folders in the connection manager and opens connections: SSH in a
 * terminal tab of the main window, RDP with the system's xfreerdp.
 */
public class SessionManager {
	DialogFactory dialog;

	/** The connection manager dialog, made on first use. */
	public DialogFactory getDialog() {
		if (dialog == null) {
			dialog = new DialogFactory(App.getMainWindow(), this);
		}
		return dialog;
	}

	/** The terminal tabs are the main window's: the App gives it. */
	public App getTerminalTabs() {
		return App.getInstance();
	}

	public void createSshConnection() {
		dialog.setFullScreen(true);
		new ConnectDialog.EditDialog(selectedDir(), dialog, getTerminalTabs().getMainWindow(), null, null);
	}

	public void createRdpConnection() {
		dialog.setFullScreen(true);
		new ConnectDialog.RdpDialog(selectedDir(), dialog, null, null);
	}

	/** Makes a folder "新建文件夹" (numbered if taken) in the selected folder and starts renaming it. */
	public void createFolder() {
		FileTree tree = dialog.getFileTree();
		DefaultMutableTreeNode parent = tree.getSelectedFolder();
		File dir = ((DirNode) parent.getUserObject()).getDirectory();
		File newDir = new File(dir, "新建文件夹");
		for (int i = 1; newDir.exists(); i++) {
			newDir = new File(dir, "新建文件夹" + i);
		}
		newDir.mkdir();
		DirNode dirNode = new DirNode(newDir);
		((DirNode) parent.getUserObject()).getChildren().add(dirNode);
		DefaultMutableTreeNode node = tree.addDirectory(parent, dirNode, parent.getChildCount());
		tree.setSelectedNode(node);
		tree.startEditingAtPath(new TreePath(node.getPath()));
	}

	String selectedDir() {
		return ((DirNode) dialog.getFileTree().getSelectedFolder().getUserObject()).getPath();
	}

	/** Opens a connection: SSH is connected off the event thread; errors are shown in a message. */
	public void openConnection(ConnectConfig config) {
		MainWindow mainWindow = getTerminalTabs().getMainWindow();
		if (config.getType() == ConnectConfig.TYPE_RDP) {
			try {
				new ProcessBuilder("xfreerdp", "/v:" + config.getHost() + ":" + config.getPort(), "/u:" + config.getUserName())
						.inheritIO().start();
			} catch (IOException e) {
				showError(mainWindow, e);
			}
			return;
		}
		App.executor.execute(() -> {
			Session session = null;
			try {
				session = new JSch().getSession(config.getUserName(), config.getHost(), config.getPort());
				session.setPassword(config.getPassword());
				session.setConfig("StrictHostKeyChecking", "no");
				session.connect(10000);
				JediTermWidget widget = new JediTermWidget(new SshTtyConnector(session, config.getCharset()));
				widget.start();
				SwingUtilities.invokeLater(() -> mainWindow.addTerminalTab(config.getName(), widget, new FtpPanel(widget.getTtyConnector().getSession())));
			} catch (Exception e) {
				if (session != null) session.disconnect();
				SwingUtilities.invokeLater(() -> showError(mainWindow, e));
			}
		});
	}

	static void showError(MainWindow mainWindow, Exception e) {
		JOptionPane.showMessageDialog(mainWindow, "连接失败: " + e.getMessage(), "错误", JOptionPane.ERROR_MESSAGE);
	}
}
