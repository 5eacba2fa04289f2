package seldanex.ui;

import java.io.File;

import seldanex.App;
import seldanex.ConnectConfig;

/**
 * A file in a tree or file table: a local file (a connection's .json file in the connection tree)
 * or a remote SFTP entry.
 */
public class FileNode {
	File file;
	String path;
	String name;
	boolean local = true;
	boolean directory;
	long size;
	long modified;
	String permissions;
	String owner;

	public FileNode() {
	}

	/**
	 * A remote entry.
	 */
	public FileNode(String path, String name, long size, long modified, String permissions, String owner) {
		this.path = path;
		this.name = name;
		this.local = false;
		this.size = size;
		this.modified = modified;
		this.permissions = permissions;
		this.owner = owner;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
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

	/** The connection type of this connection file's config (0 if it can't be read). */
	public int getType() {
		ConnectConfig config = App.getInstance().getConfigManager().getConfig(path);
		return config == null ? 0 : config.getType();
	}

	public boolean isDirectory() {
		return directory;
	}

	public long getSize() {
		return size;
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
