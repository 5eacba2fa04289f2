/*
 * Two connection editors share one class body: RdpDialog only passes the RDP type to EditDialog's
 * constructor, which then leaves out the password row and the terminal page. The constructor fills
 * the form from a ConnectConfig (or a new one with the type's default port) and shows it. save
 * copies the form and the pages back into that same object, writes it, and updates the manager's
 * tree. Closing by any route clears the manager's full-screen flag and shows it again.
 */
package seldanex.ui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.MainWindow;
import seldanex.ui.connect.ConfigPanel;
import seldanex.ui.connect.HostPanel;
import seldanex.ui.connect.ValidationResult;
import seldanex.ui.connect.terminal.TerminalSettingsPanel;
import seldanex.ui.filetree.FileTree;

/** The editors of a connection's JSON file. */
public class ConnectDialog {

	/**
	 * SSH connection editor: name, port, user and password beside the config pages (host, terminal
	 * charset). Saving validates, writes the file (a new one as <name>.json in the folder) and
	 * refreshes or adds the tree node.
	 */
	public static class EditDialog extends JDialog {
		private static final long serialVersionUID = 1L;
		/**
		 * Folder that receives a new connection's file, and whose tree node gets the new file's
		 * node.
		 */
		String parentDir;
		DialogFactory floatDialog;
		/**
		 * Edited in place: save writes form values into this object, so the caller's instance
		 * changes too.
		 */
		ConnectConfig config;
		/**
		 * Null for a new connection; save fills it with the node it adds.
		 */
		DefaultMutableTreeNode node;
		JTextField nameField = new JTextField(16);
		JTextField portField = new JTextField(6);
		JTextField userField = new JTextField(16);
		JPasswordField passwordField = new JPasswordField(16);
		/**
		 * Every page loads, validates and saves in this list order, host first.
		 */
		ArrayList<ConfigPanel> pages = new ArrayList<>();

		public EditDialog(String parentDir, DialogFactory floatDialog, MainWindow mainWindow, ConnectConfig configFile,
				DefaultMutableTreeNode node) {
			this(mainWindow, parentDir, floatDialog, configFile, node, ConnectConfig.TYPE_SSH);
		}

		EditDialog(Window owner, String parentDir, DialogFactory floatDialog, ConnectConfig configFile,
				DefaultMutableTreeNode node, int type) {
			super(owner, type == ConnectConfig.TYPE_SSH ? "SSH连接" : "远程桌面连接");
			this.parentDir = parentDir;
			this.floatDialog = floatDialog;
			this.node = node;
			config = configFile;
			// For a new SSH connection the port field starts at 22; for RDP it starts at 3389.
			if (config == null) {
				config = new ConnectConfig();
				config.setType(type);
				config.setPort(type == ConnectConfig.TYPE_SSH ? 22 : 3389);
			}
			JPanel fields = new JPanel(new MigLayout("", "[][grow]"));
			fields.add(new JLabel("名称:"));
			fields.add(nameField, "growx,wrap");
			fields.add(new JLabel("端口:"));
			fields.add(portField, "wrap");
			fields.add(new JLabel("用户名:"));
			fields.add(userField, "growx,wrap");
			JPanel pagePanel = new JPanel(new MigLayout("insets 0", "[]"));
			pagePanel.add(new JLabel("主机:"), "wrap");
			pages.add(new HostPanel());
			// RDP gets only the host page and no password row.
			if (type == ConnectConfig.TYPE_SSH) {
				fields.add(new JLabel("密码:"));
				fields.add(passwordField, "growx,wrap");
				pages.add(new TerminalSettingsPanel());
			}
			// The password field is filled even when it is hidden, so saving an RDP entry writes
			// back the password it loaded.
			nameField.setText(config.getName());
			portField.setText(config.getPort() + "");
			userField.setText(config.getUserName());
			passwordField.setText(config.getPassword());
			for (ConfigPanel page : pages) {
				page.loadConfig(config);
				pagePanel.add(page, "wrap");
			}
			JButton saveButton = new JButton("保存");
			saveButton.addActionListener(e -> save());
			JButton cancelButton = new JButton("取消");
			cancelButton.addActionListener(e -> dispose());
			JPanel buttons = new JPanel();
			buttons.add(saveButton);
			buttons.add(cancelButton);
			add(fields, BorderLayout.WEST);
			add(pagePanel, BorderLayout.CENTER);
			add(buttons, BorderLayout.SOUTH);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// windowClosed runs after dispose from save, cancel or the close button, so the
			// manager is restored on every exit.
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					floatDialog.setFullScreen(false);
					floatDialog.setSideVisible(true);
				}
			});
			pack();
			setLocationRelativeTo(owner);
			// JDialog is modeless by default, so the constructor returns while the dialog stays
			// open.
			setVisible(true);
		}

		void save() {
			// Pages are checked first and the first invalid one stops the save, before anything is
			// written into config.
			for (ConfigPanel page : pages) {
				ValidationResult result = page.validateInput();
				if (!result.isValid()) {
					JOptionPane.showMessageDialog(this, result.getMessage());
					return;
				}
			}
			// Trimmed, so " web " becomes "web" and the file is parentDir/web.json.
			String name = nameField.getText().trim();
			File file = new File(parentDir, name + ".json");
			// The clash check runs only for a config without a path; an edited entry keeps its old
			// path, so a new name does not move its file.
			if (name.isEmpty() || (config.getPath() == null && file.exists())) {
				JOptionPane.showMessageDialog(this, name.isEmpty() ? "请输入名称" : "已有同名连接");
				return;
			}
			// Parsed before any field is copied, so input like "abc" leaves config unchanged.
			try {
				config.setPort(Integer.parseInt(portField.getText().trim()));
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "端口必须是数字");
				return;
			}
			config.setName(name);
			config.setUserName(userField.getText().trim());
			config.setPassword(new String(passwordField.getPassword()));
			// Pages save after the form fields, so a page writing the same setting wins.
			for (ConfigPanel page : pages) {
				page.saveConfig(config);
			}
			// The path is assigned once; later saves overwrite the same file.
			if (config.getPath() == null) {
				config.setPath(file.getAbsolutePath());
			}
			try {
				config.save();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "保存失败: " + e.getMessage());
				return;
			}
			// Reloads the saved file into the app's config store from its path.
			App.getContext().getConfigStore().loadConfig(config.getPath());
			FileTree tree = floatDialog.getFileTree();
			if (node == null) {
				// A new file gets a node under parentDir's node; an edited one only has its node
				// redrawn.
				node = tree.addFile(tree.nodeForPath(parentDir), file);
			} else {
				((DefaultTreeModel) tree.getModel()).nodeChanged(node);
			}
			tree.setSelectedNode(node);
			// dispose triggers windowClosed, which shows the manager again.
			dispose();
		}
	}

	/** RDP connection editor: name, host, port and user. */
	public static class RdpDialog extends EditDialog {
		private static final long serialVersionUID = 1L;

		public RdpDialog(String parentDir, DialogFactory floatDialog, ConnectConfig configFile, DefaultMutableTreeNode node) {
			// The main window is the owner, and the type is fixed to RDP.
			super(App.getMainWindow(), parentDir, floatDialog, configFile, node, ConnectConfig.TYPE_RDP);
		}
	}
}
