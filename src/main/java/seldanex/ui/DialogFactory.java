package seldanex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.ui.filetree.FileTree;

/**
 * The floating connection manager: the connection tree in a dialog that hides itself when it loses
 * the focus, unless it is in full-screen mode (while an editor or confirmation is up) or auto-hide
 * is suspended.
 */
public class DialogFactory extends JDialog {
	private static final long serialVersionUID = 1L;
	SessionManager sessionManager;
	FileTree fileTree;
	boolean fullScreen;
	boolean autoHideSuspended;

	public DialogFactory(MainWindow owner, SessionManager sessionManager) {
		super(owner, "连接管理");
		this.sessionManager = sessionManager;
		fileTree = new FileTree(App.getInstance().getConnectionsDir(), this);
		setContentPane(new JScrollPane(fileTree));
		setSize(660, 450);
		setLocationRelativeTo(owner);
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				if (!fullScreen && !autoHideSuspended) {
					setVisible(false);
				}
			}
		});
	}

	public FileTree getFileTree() {
		return fileTree;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/** Keeps the dialog up while it loses the focus, until it is shown again. */
	public void suspendAutoHide() {
		autoHideSuspended = true;
	}

	public void setSideVisible(boolean visible) {
		autoHideSuspended = false;
		setVisible(visible);
	}
}
