/*
 * Builds the right-click menu for one node of a FileTree. The constructor records the node and its
 * flags, sorts the node's user object into a DirNode or a FileNode by exact class, and then builds
 * the menu from those fields. Each item hands its work to someone else: tree operations go to
 * FileTree, new connections go to the DialogFactory's session manager, and connection details come
 * from the config store, keyed by the file's absolute path. The copy and trace items act on the
 * tree's current selection, while the edit, rename-gating and sort logic use the node given at
 * construction.
 */
package seldanex.ui.filetree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.FeatureFlags;
import seldanex.FileUtil;
import seldanex.MainWindow;
import seldanex.ui.DialogFactory;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.ConnectDialog;
import seldanex.ui.TraceWindow;

public class FileTreePopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 3700154994159897904L;
	FileTree fileTree;
	TreePath treePath;
	DirNode dirNode;
	FileNode fileNode;
	DefaultMutableTreeNode node;
	DialogFactory floatDialog;
	/**
	 * isRoot hides rename and delete, and forSearch hides rename and the create and sort submenus,
	 * so a search-result menu is mostly actions on the node itself.
	 */
	boolean isRoot, forSearch;

	public FileTreePopupMenu(FileTree fileTree, DefaultMutableTreeNode node, DialogFactory floatDialog, boolean isRoot,
			boolean forSearch) {
		this.node = node;
		this.isRoot = isRoot;
		this.fileTree = fileTree;
		this.floatDialog = floatDialog;
		this.forSearch = forSearch;

		// The exact-class check leaves both dirNode and fileNode null for a subclass of either
		// type. A null user object on a non-null node would throw a NullPointerException here.
		if (node != null) {
			if (node.getUserObject().getClass().equals(DirNode.class))
				dirNode = (DirNode) node.getUserObject();
			else if (node.getUserObject().getClass().equals(FileNode.class)) {
				fileNode = (FileNode) node.getUserObject();
			}
		}

		// Must run last, because every branch in buildMenu reads the fields set above.
		buildMenu();
	}

	private void buildMenu() {
		// Connect is offered for any node, directory or file, and uses whatever FileTree.openFile
		// does with the selection.
		if (node != null) {
			JMenuItem connnectMenuItem = new JMenuItem("连接");
			connnectMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fileTree.openFile();
				}
			});
			add(connnectMenuItem);
		}

		if (fileNode != null) {
			JMenuItem copyItem = new JMenuItem("复制地址");
			copyItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MainWindow mainWindow = App.getContext().getSessionManager().getTerminalTabs().getMainWindow();
					mainWindow.getDialogHost().getTraceDialog();
					// Uses the tree's selection, not the constructor's node, so the copied host
					// follows what is selected when the item fires. A selected directory copies
					// nothing.
					DefaultMutableTreeNode node = fileTree.getSelectedNode();
					if (node.getUserObject().getClass().equals(FileNode.class)) {
						FileNode file = (FileNode) node.getUserObject();
						ConnectConfig ctest = App.getContext().getConfigStore()
								.loadConfig(file.getFile().getAbsolutePath());

						FileUtil.copyToClipboard(ctest.getHost());
					}
				}
			});
			add(copyItem);
		}

		if (fileNode != null) {
			JMenuItem detectMenuItem = new JMenuItem("路由追踪");
			detectMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MainWindow mainWindow = App.getContext().getSessionManager().getTerminalTabs().getMainWindow();
					TraceWindow.TraceDialog hd = mainWindow.getDialogHost().getTraceDialog();
					DefaultMutableTreeNode node = fileTree.getSelectedNode();
					if (node.getUserObject().getClass().equals(FileNode.class)) {
						FileNode file = (FileNode) node.getUserObject();
						ConnectConfig ctest = App.getContext().getConfigStore()
								.loadConfig(file.getFile().getAbsolutePath());
						// Only the host and port from the loaded config reach the trace dialog.
						// The floating dialog is then hidden so the trace dialog is in view.
						hd.addConnection(ctest.getHost(), ctest.getPort());

						floatDialog.setVisible(false);
					}
				}
			});
			// The item is always created, but it is attached only when the feature flag is on, so
			// with the flag off the menu simply lacks it.
			if(FeatureFlags.isRouteTraceEnabled())
				add(detectMenuItem);
		}
		
		if (fileNode != null) {
			addSeparator();
			JMenuItem editMenuItem = new JMenuItem("编辑");
			editMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The dialog is switched to full screen before the editor opens. The file's
					// type picks the SSH edit dialog or the RDP dialog, and any other type opens
					// nothing but stays full screen.
					floatDialog.setFullScreen(true);
					ConnectConfig configFile = App.getContext().getConfigStore()
							.loadConfig(fileNode.getFile().getAbsolutePath());
					if (fileNode.getType() == ConnectConfig.TYPE_SSH) {

						new ConnectDialog.EditDialog(fileNode.getFile().getParent(), floatDialog,
								App.getContext().getSessionManager().getTerminalTabs().getMainWindow(), configFile,
								node);
					} else if (fileNode.getType() == ConnectConfig.TYPE_RDP) {
						new ConnectDialog.RdpDialog(fileNode.getFile().getParent(), floatDialog, configFile, node);
					}
				}
			});
			add(editMenuItem);
		}

		if (node != null) {
			JMenuItem renameMenuItem = new JMenuItem("重命名");
			renameMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Rename is in-place tree editing at the selection path, so the tree's cell
					// editor decides what the new name becomes.
					fileTree.startEditingAtPath(fileTree.getSelectionPath());
				}
			});
			if (!isRoot && !forSearch)
				add(renameMenuItem);

			JMenuItem removeMenuItem = new JMenuItem("删除");
			removeMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					floatDialog.setFullScreen(true);
					// Auto-hide is suspended and full screen is set before the modal confirm.
					// Afterwards, full screen is cleared and the side panel is shown again
					// whatever the answer.
					floatDialog.suspendAutoHide();
					int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(fileTree), "删除不可恢复,确定删除吗?",
							"警告", JOptionPane.YES_NO_OPTION);
					// Only an explicit YES removes. NO or closing the confirm dialog leaves the
					// tree unchanged.
					if (result == JOptionPane.YES_OPTION) {
						fileTree.removeSelected();
					}
					floatDialog.setFullScreen(false);
					floatDialog.setSideVisible(true);
				}
			});
			if (!isRoot)
				add(removeMenuItem);
			JMenu createMenu = new JMenu("新建");
			// The create submenu and its items are always built, but they are reachable only when
			// the submenu is attached outside search mode.
			if (!forSearch) {
				addSeparator();
				add(createMenu);
			}

			JMenuItem createSShMenuItem = new JMenuItem("SSH连接(Linux)");
			createSShMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Creation goes through the session manager and does not pass this node, so
					// the target location is decided there.
					floatDialog.getSessionManager().createSshConnection();
				}
			});
			createMenu.add(createSShMenuItem);

			JMenuItem createRdpMenuItem = new JMenuItem("远程桌面连接(Windows)");
			createRdpMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					floatDialog.getSessionManager().createRdpConnection();
				}
			});
			createMenu.add(createRdpMenuItem);

			createMenu.addSeparator();
			JMenuItem createDirMenuItem = new JMenuItem("文件夹");
			createDirMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					floatDialog.getSessionManager().createFolder();
				}
			});
			createMenu.add(createDirMenuItem);

			JMenu sortMenu = new JMenu("排序");
			if (!forSearch) {
				add(sortMenu);
			}
			JMenuItem sortMenuItem_name = new JMenuItem("按名称");
			sortMenuItem_name.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// For a file, its parent is sorted, which reorders the file's siblings. For a
					// directory, its own children are sorted.
					Object ob = node.getUserObject();
					if (ob.getClass().equals(FileNode.class)) {
						fileTree.sortChildren((DefaultMutableTreeNode) node.getParent());
					} else if (ob.getClass().equals(DirNode.class)) {
						fileTree.sortChildren(node);
					}
				}
			});
			sortMenu.add(sortMenuItem_name);
			// This separator and the import/export menus are added even in search mode, unlike
			// create and sort.
			addSeparator();
			JMenu importMenuItem = new JMenu("导入");
			importMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			add(importMenuItem);
			JMenuItem importMenuItem_file = new JMenuItem("从文件...");
			importMenuItem_file.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fileTree.importFiles();
				}
			});
			importMenuItem.add(importMenuItem_file);

			JMenuItem importMenuItem_Text = new JMenuItem("从文本...");
			importMenuItem_file.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

			JMenu outportMenuItem = new JMenu("导出");
			add(outportMenuItem);
			JMenuItem outportMenuItem_selected = new JMenuItem("选中...");
			outportMenuItem_selected.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// false exports only the selected nodes and true exports the whole tree, both
					// handled by FileTree.exportFiles.
					fileTree.exportFiles(false);
				}
			});
			outportMenuItem.add(outportMenuItem_selected);
			JMenuItem outportMenuItem_all = new JMenuItem("全部...");
			outportMenuItem_all.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fileTree.exportFiles(true);
				}
			});
			outportMenuItem.add(outportMenuItem_all);
		}
	}

}
