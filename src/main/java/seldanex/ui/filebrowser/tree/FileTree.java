package seldanex.ui.filebrowser.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.Node;

/**
 * The remote nodes of an SFTP browser: the root node is the folder shown, its children are the
 * folders and files in it.
 */
public class FileTree {
	DirNode rootNode;

	/** Lists a remote folder and makes it the root node: folders first, each part sorted by name. */
	public DirNode load(ChannelSftp sftp, String path) throws SftpException {
		List<LsEntry> entries = new ArrayList<>(sftp.ls(path));
		entries.sort(Comparator.comparing(LsEntry::getFilename));
		String base = path.endsWith("/") ? path : path + "/";
		DirNode root = new DirNode(path, path.substring(path.lastIndexOf('/') + 1), 0, null, null);
		List<Object> files = new ArrayList<>();
		for (LsEntry e : entries) {
			String name = e.getFilename();
			if (name.equals(".") || name.equals("..")) continue;
			SftpATTRS a = e.getAttrs();
			// The long name reads like "ls -l": permissions, links, user, group, ...
			String[] f = e.getLongname().split("\\s+");
			String owner = f[2] + "/" + f[3];
			if (a.isDir()) {
				root.getChildren().add(new DirNode(base + name, name, a.getMTime() * 1000L, a.getPermissionsString(), owner));
			} else {
				files.add(new FileNode(base + name, name, a.getSize(), a.getMTime() * 1000L, a.getPermissionsString(), owner));
			}
		}
		root.getChildren().addAll(files);
		rootNode = root;
		return root;
	}

	public DirNode getRootNode() {
		return rootNode;
	}

	/** The node of a renamed remote file, put in place of the old one. */
	public FileNode create(String oldPath, String newPath, String newName) {
		FileNode old = (FileNode) find(oldPath);
		FileNode node = new FileNode(newPath, newName, old.getSize(), old.getModified(), old.getPermissions(), old.getOwner());
		replace(old, node);
		return node;
	}

	/** The node of a renamed remote folder, put in place of oldDir (flag and extra are not used). */
	public DirNode create(String oldPath, String newPath, String newName, boolean flag, DirNode oldDir, Object extra) {
		DirNode node = new DirNode(newPath, newName, oldDir.getModified(), oldDir.getPermissions(), oldDir.getOwner());
		replace(find(oldPath), node);
		return node;
	}

	Object find(String path) {
		for (Object o : rootNode.getChildren()) {
			if (path.equals(((Node) o).getPath())) return o;
		}
		return null;
	}

	void replace(Object old, Object node) {
		List<Object> children = rootNode.getChildren();
		children.set(children.indexOf(old), node);
	}
}
