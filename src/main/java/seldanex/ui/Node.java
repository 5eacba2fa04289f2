package seldanex.ui;

/**
 * What a folder (DirNode) and a file (FileNode) node share: path, name, and for a remote SFTP entry
 * its modification time, permissions and user/group.
 */
public abstract class Node {
	String path;
	String name;
	boolean local = true;
	long modified;
	String permissions;
	String owner;

	Node() {
	}

	/**
	 * A remote entry.
	 */
	Node(String path, String name, long modified, String permissions, String owner) {
		this.path = path;
		this.name = name;
		this.local = false;
		this.modified = modified;
		this.permissions = permissions;
		this.owner = owner;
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
