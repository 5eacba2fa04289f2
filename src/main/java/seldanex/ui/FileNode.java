package seldanex.ui;

import java.io.File;

import seldanex.App;
import seldanex.ConnectConfig;

/**
 * A file in a tree or file table: a local file (a connection's .json file in the connection tree)
 * or a remote SFTP entry.
 */
public class FileNode extends Node {
	File file;
	long size;

	public FileNode() {
	}

	/**
	 * A remote entry.
	 */
	public FileNode(String path, String name, long size, long modified, String permissions, String owner) {
		super(path, name, modified, permissions, owner);
		this.size = size;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
		this.path = file.getAbsolutePath();
		this.name = file.getName();
	}

	/** The connection type of this connection file's config (0 if it can't be read). */
	public int getType() {
		ConnectConfig config = App.getInstance().getConfigManager().getConfig(path);
		return config == null ? 0 : config.getType();
	}

	public boolean isDirectory() {
		return false;
	}

	public long getSize() {
		return size;
	}
}
