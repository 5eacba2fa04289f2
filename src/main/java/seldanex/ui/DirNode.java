package seldanex.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder in a tree or file table: a local folder (the connection tree) or a remote SFTP folder.
 * Its children are DirNodes and FileNodes.
 */
public class DirNode {
	File directory;
	String path;
	String name;
	boolean local = true;
	boolean root;
	long modified;
	String permissions;
	String owner;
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
		this.path = path;
		this.name = name;
		this.local = false;
		this.modified = modified;
		this.permissions = permissions;
		this.owner = owner;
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
		children.removeIf(o -> path.equals(o instanceof DirNode ? ((DirNode) o).getPath() : ((FileNode) o).getPath()));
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

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public boolean isLocal() {
		return local;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public long getModified() {
		return modified;
	}

	public String getPermissions() {
		return permissions;
	}

	public String getOwner() {
		return owner;
	}

	@Override
	public String toString() {
		return name;
	}
}
