package seldanex.ui.filebrowser;

/** What a file table lists at its root; the default (0) lists folders and files. */
public class FileVisibility {
	/** Only folders. */
	public static final int DIRECTORIES_ONLY = 1;
}
