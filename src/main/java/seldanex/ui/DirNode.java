package seldanex.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder in a tree or file table: a local folder (the connection tree) or a remote SFTP folder.
 * Its children are DirNodes and FileNodes.
 */
public class DirNode extends Node {
	File directory;
	boolean root;
	List<Object> children = new ArrayList<>();

	public DirNode(File dir) {
		this.directory = dir;
		this.path = dir.getAbsolutePath();
		this.name = dir.getName();
	}

	/**
	 * A remote folder.
	 */
	public DirNode(String path, String name, long modified, String permissions, String owner) {
		super(path, name, modified, permissions, owner);
	}

	public List<DirNode> getDirs() {
		List<DirNode> dirs = new ArrayList<>();
		for (Object o : children) {
			if (o instanceof DirNode) {
				dirs.add((DirNode) o);
			}
		}
		return dirs;
	}

	public List<FileNode> getFiles() {
		List<FileNode> files = new ArrayList<>();
		for (Object o : children) {
			if (o instanceof FileNode) {
				files.add((FileNode) o);
			}
		}
		return files;
	}

	public void removeFile(String path) {
		children.removeIf(o -> path.equals(((Node) o).getPath()));
	}

	public List<Object> getChildren() {
		return children;
	}

	public File getFile() {
		return directory;
	}

	public File getDirectory() {
		return directory;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}
}
