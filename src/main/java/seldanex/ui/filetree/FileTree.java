/*
 * Builds a JTree over a folder of connection files and keeps three structures in step: the DirNode
 * and FileNode objects, the DefaultMutableTreeNode tree inside NodeTreeModel, and the nodes map
 * from absolute path to tree node. scanDirectory fills DirNodes from disk, and addDirectory turns
 * them into tree nodes and registers their paths. Each later change (rename, delete, import)
 * changes the disk first, then the DirNode children, the path map and the model. Edits reach
 * rename through the model's valueForPathChanged, and the file choosers for import and export are
 * shown with the dialog factory's full-screen flag set.
 */
package seldanex.ui.filetree;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.DropMode;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;

import com.alee.laf.tree.WebTreeUI;

import seldanex.App;
import seldanex.filter.JsonFileFilter;
import seldanex.ui.DialogFactory;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.Node;
import seldanex.ui.filebrowser.view.NodeTreeModel;
import seldanex.ui.tree.filter.NodeFilter;

/**
 * The connection tree: the folders and .json connection files under a folder, with an index from
 * absolute paths to tree nodes. Editing a row renames its file or folder; a double click opens a
 * connection, a right click shows the FileTreePopupMenu.
 */
public class FileTree extends JTree {
	private static final long serialVersionUID = 1L;
	/**
	 * false sorts before true, so folders (whose !isDirectory is false) come first, then names
	 * compared in lower case; for example, folder b, then A.json, then c.json.
	 */
	static final Comparator<File> BY_NAME = Comparator.comparing((File f) -> !f.isDirectory())
			.thenComparing(f -> f.getName().toLowerCase());
	DialogFactory floatDialog;
	/**
	 * Decides which plain files become connection nodes; folders are always kept.
	 */
	NodeFilter filter = new JsonFileFilter();
	/**
	 * removeByPath treats a key as lying below another key when it starts with that key plus
	 * File.separator.
	 */
	HashMap<String, DefaultMutableTreeNode> nodes = new HashMap<>();
	DefaultMutableTreeNode root;
	NodeTreeModel model;

	public FileTree(File dir, DialogFactory floatDialog) {
		this.floatDialog = floatDialog;
		DirNode rootDir = new DirNode(dir);
		rootDir.setRoot(true);
		// The root is scanned and built before the model exists; addDirectory with a null parent
		// never touches model, which is still null here.
		scanDirectory(rootDir);
		root = addDirectory(null, rootDir, 0);
		model = new NodeTreeModel(root) {
			private static final long serialVersionUID = 1L;

			@Override
			public void valueForPathChanged(TreePath path, Object newValue) {
				// Called when an edit is committed: the trimmed text goes to rename instead of
				// being stored as the node's user object.
				rename((DefaultMutableTreeNode) path.getLastPathComponent(), newValue.toString().trim());
			}
		};
		setModel(model);
		setUI(new WebTreeUI());
		setCellRenderer(new FileTreeCellRenderer());
		setEditable(true);
		setDragEnabled(true);
		setDropMode(DropMode.ON_OR_INSERT);
		setTransferHandler(new FileTreeTransferHandler(this));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A right click on empty space targets the root. A click on an unselected row
				// selects only that row, while a click inside a multiple selection keeps it, so
				// menu actions cover all selected rows.
				if (SwingUtilities.isRightMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path == null) {
						path = new TreePath(root);
					}
					if (!isPathSelected(path)) {
						setSelectionPath(path);
					}
					DefaultMutableTreeNode node = getSelectedNode();
					new FileTreePopupMenu(FileTree.this, node, floatDialog, node == root, false).show(FileTree.this, e.getX(),
							e.getY());
				} else if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					openFile();
				}
			}
		});
	}

	@Override
	public boolean isPathEditable(TreePath path) {
		// Only the root has no parent path, so every node except the root can be renamed by
		// editing.
		return path.getParentPath() != null;
	}

	/** Opens the selected connection. */
	public void openFile() {
		DefaultMutableTreeNode node = getSelectedNode();
		// Only file nodes open; a folder, or no selection at all, does nothing.
		if (node != null && node.getUserObject() instanceof FileNode) {
			String path = ((FileNode) node.getUserObject()).getPath();
			// The floating dialog is hidden first; then the config stored at the file's path is
			// loaded and handed to the session manager.
			floatDialog.setVisible(false);
			floatDialog.getSessionManager().openConnection(App.getContext().getConfigStore().loadConfig(path));
		}
	}

	public DefaultMutableTreeNode getSelectedNode() {
		TreePath path = getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public void setSelectedNode(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** The selected folder, the folder of the selected file, or the root. */
	public DefaultMutableTreeNode getSelectedFolder() {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null) {
			return root;
		}
		// A file's folder is its parent node, because scanDirectory and addFile place files
		// directly under their folder's node.
		return node.getUserObject() instanceof DirNode ? node : (DefaultMutableTreeNode) node.getParent();
	}

	/** Renames the file (a name without .json gets it) or folder of a node. */
	void rename(DefaultMutableTreeNode node, String name) {
		// The parent is used without a null check; isPathEditable keeps the root, the only
		// parentless node, from ever getting here.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		DirNode parentDir = (DirNode) parent.getUserObject();
		if (node.getUserObject() instanceof FileNode) {
			FileNode file = (FileNode) node.getUserObject();
			// For example, web becomes web.json and web.json stays web.json. If renameTo fails,
			// nothing changes and the row keeps its old name.
			File dst = new File(file.getFile().getParentFile(), name.endsWith(".json") ? name : name + ".json");
			if (file.getFile().renameTo(dst)) {
				// The same FileNode is reused with its new file, so only its path entry in the map
				// and its row display need updating.
				removeByPath(file.getPath());
				file.setFile(dst);
				putFileNode(node, file);
				model.nodeChanged(node);
			}
		} else {
			DirNode dir = (DirNode) node.getUserObject();
			File dst = new File(dir.getDirectory().getParentFile(), name);
			// Every path under a renamed folder changes. So the old subtree and its path entries
			// are dropped, the renamed folder is scanned again, and a new subtree is inserted at
			// the old position and selected.
			if (dir.getDirectory().renameTo(dst)) {
				parentDir.removeFile(dir.getPath());
				removeByPath(dir.getPath());
				DirNode newDir = new DirNode(dst);
				scanDirectory(newDir);
				parentDir.getChildren().add(newDir);
				// The index must be read before removeNodeFromParent, because afterwards the node
				// is no longer a child and getIndex returns -1.
				int index = parent.getIndex(node);
				model.removeNodeFromParent(node);
				setSelectedNode(addDirectory(parent, newDir, index));
			}
		}
	}

	/** Deletes the selected files and folders (not the root) from disk and from the tree. */
	public void removeSelected() {
		TreePath[] paths = getSelectionPaths();
		// With no selection, getSelectionPaths returns null and the loop runs zero times.
		for (TreePath path : paths == null ? new TreePath[0] : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (node == root) {
				continue;
			}
			String filePath = ((Node) node.getUserObject()).getPath();
			// deleteQuietly removes a file or a whole folder without throwing, so the tree entry
			// is removed whether or not the disk delete worked.
			FileUtils.deleteQuietly(new File(filePath));
			((DirNode) ((DefaultMutableTreeNode) node.getParent()).getUserObject()).removeFile(filePath);
			removeByPath(filePath);
			model.removeNodeFromParent(node);
		}
	}

	/** Sorts the children of a folder node: folders first, then by name. */
	public void sortChildren(DefaultMutableTreeNode node) {
		// Selection and expanded descendants are saved first, because nodeStructureChanged
		// collapses the subtree; both are restored after the rebuild.
		TreePath[] selection = getSelectionPaths();
		Enumeration<TreePath> expanded = getExpandedDescendants(new TreePath(node.getPath()));
		ArrayList<DefaultMutableTreeNode> children = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++) {
			children.add((DefaultMutableTreeNode) node.getChildAt(i));
		}
		// Each child is keyed by the File behind it (folder or connection file), then ordered with
		// BY_NAME.
		children.sort(Comparator.comparing(
				(DefaultMutableTreeNode c) -> c.getUserObject() instanceof DirNode ? ((DirNode) c.getUserObject()).getDirectory()
						: ((FileNode) c.getUserObject()).getFile(),
				BY_NAME));
		node.removeAllChildren();
		children.forEach(node::add);
		model.nodeStructureChanged(node);
		// getExpandedDescendants returns null when the node itself is collapsed.
		while (expanded != null && expanded.hasMoreElements()) {
			expandPath(expanded.nextElement());
		}
		setSelectionPaths(selection);
	}

	/** Copies chosen .json files into the selected folder. */
	public void importFiles() {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new FileNameExtensionFilter("JSON", "json"));
		if (choose(chooser, "导入") != JFileChooser.APPROVE_OPTION) {
			return;
		}
		DefaultMutableTreeNode folder = getSelectedFolder();
		File dir = ((DirNode) folder.getUserObject()).getDirectory();
		try {
			for (File file : chooser.getSelectedFiles()) {
				File dst = new File(dir, file.getName());
				// An existing file of the same name is skipped, never overwritten. An IOException
				// stops the loop, and the files copied before it stay.
				if (!dst.exists()) {
					FileUtils.copyFile(file, dst);
					addFile(folder, dst);
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "导入失败: " + e.getMessage());
		}
	}

	/** Copies the selected files and folders, or the whole connections folder, into a chosen folder. */
	public void exportFiles(boolean all) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (choose(chooser, "导出") != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File dir = chooser.getSelectedFile();
		try {
			if (all) {
				// copyDirectory copies the contents of the connections folder into dir. Otherwise
				// each selected folder becomes a subfolder of dir and each selected file is copied
				// into it.
				FileUtils.copyDirectory(((DirNode) root.getUserObject()).getDirectory(), dir);
			} else {
				for (TreePath path : getSelectionPaths()) {
					Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (object instanceof DirNode) {
						FileUtils.copyDirectoryToDirectory(((DirNode) object).getDirectory(), dir);
					} else {
						FileUtils.copyFileToDirectory(((FileNode) object).getFile(), dir);
					}
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "导出失败: " + e.getMessage());
		}
	}

	int choose(JFileChooser chooser, String title) {
		// showDialog blocks until the chooser closes, so the full-screen flag is set only while
		// the chooser is open.
		floatDialog.setFullScreen(true);
		int result = chooser.showDialog(this, title);
		floatDialog.setFullScreen(false);
		return result;
	}

	public DefaultMutableTreeNode getNodeForLocation(Point location) {
		// Returns null when the point is not on a row, unlike getClosestNodeForLocation, which
		// picks the nearest row.
		TreePath path = getPathForLocation(location.x, location.y);
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public DefaultMutableTreeNode getClosestNodeForLocation(Point location) {
		TreePath path = getClosestPathForLocation(location);
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public TreePath getClosestPathForLocation(Point location) {
		return getClosestPathForLocation(location.x, location.y);
	}

	public Rectangle getNodeBounds(DefaultMutableTreeNode node) {
		return getPathBounds(new TreePath(node.getPath()));
	}

	public DefaultMutableTreeNode nodeForPath(String path) {
		return nodes.get(path);
	}

	/** Drops a path, and all below it, from the path index. */
	public void removeByPath(String path) {
		// With / as the separator, removing /a/b drops /a/b and /a/b/c.json but keeps /a/bc.json.
		nodes.keySet().removeIf(p -> p.equals(path) || p.startsWith(path + File.separator));
	}

	public void putFileNode(DefaultMutableTreeNode treeNode, FileNode file) {
		nodes.put(file.getPath(), treeNode);
	}

	/** Fills a folder node from disk: its folders and the connection files the filter accepts. */
	public void scanDirectory(DirNode dir) {
		// Recurses into every subfolder, so the whole folder tree is read once when the tree is
		// built.
		File[] files = dir.getDirectory().listFiles();
		Arrays.sort(files, BY_NAME);
		for (File file : files) {
			if (file.isDirectory()) {
				DirNode child = new DirNode(file);
				scanDirectory(child);
				dir.getChildren().add(child);
			} else {
				FileNode child = new FileNode();
				child.setFile(file);
				// The filter sees the FileNode only after setFile, so it can judge by the file.
				if (filter.accept(child)) {
					dir.getChildren().add(child);
				}
			}
		}
	}

	/** Makes the tree nodes of a folder and its children; inserts them under parent at index unless parent is null. */
	public DefaultMutableTreeNode addDirectory(DefaultMutableTreeNode parent, DirNode dir, int index) {
		// Child nodes are linked with add, which fires no model events; only the top of the
		// subtree is inserted through the model, so one insert event covers it all. index is
		// ignored when parent is null.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(dir);
		nodes.put(dir.getPath(), node);
		for (Object child : dir.getChildren()) {
			if (child instanceof DirNode) {
				node.add(addDirectory(null, (DirNode) child, 0));
			} else {
				DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(child);
				putFileNode(fileNode, (FileNode) child);
				node.add(fileNode);
			}
		}
		if (parent != null) {
			model.insertNodeInto(node, parent, index);
		}
		return node;
	}

	/** Adds the node of a new connection file at the end of a folder node. */
	public DefaultMutableTreeNode addFile(DefaultMutableTreeNode parent, File file) {
		FileNode fileNode = new FileNode();
		fileNode.setFile(file);
		((DirNode) parent.getUserObject()).getChildren().add(fileNode);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(fileNode);
		putFileNode(node, fileNode);
		model.insertNodeInto(node, parent, parent.getChildCount());
		expandPath(new TreePath(parent.getPath()));
		return node;
	}
}
