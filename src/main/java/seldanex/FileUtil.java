package seldanex;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;

import seldanex.ui.DirNode;
import seldanex.ui.FileNode;

public class FileUtil {
	/** The HiDPI scale of the last scaled paint. */
	static float scale = 1;

	public static void setScale(float scale) {
		FileUtil.scale = scale;
	}

	/** An off-screen image of the given size in device pixels. */
	public static BufferedImage createImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/** The path of a sibling named newName: the last element of oldPath replaced. */
	public static String buildNewPath(String oldPath, String newName) {
		String sep = getPathSeparator(oldPath);
		return oldPath.substring(0, oldPath.lastIndexOf(sep) + 1) + newName;
	}

	public static Icon getIcon(FileNode file) {
		return App.getInstance().getIconLoader().loadIcon("images/file.png");
	}

	public static Icon getIcon(DirNode dir) {
		return App.getInstance().getIconLoader().loadIcon("images/folder.png");
	}

	/** Every file and folder below path, each folder before its contents. */
	public static ArrayList<File> listFiles(String path) {
		ArrayList<File> list = new ArrayList<>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				list.add(f);
				if (f.isDirectory()) list.addAll(listFiles(f.getPath()));
			}
		}
		return list;
	}

	/** Runs of the same separator collapsed into one. */
	public static String normalizePath(String path) {
		return path.replaceAll("/+", "/").replaceAll("\\\\+", "\\\\");
	}

	/** The path with '/' as its separator. */
	public static String toRemotePath(String path) {
		return path.replace('\\', '/');
	}

	/** "\\" for a path written with backslashes only, else "/". */
	public static String getPathSeparator(String path) {
		return path.contains("\\") && !path.contains("/") ? "\\" : "/";
	}
}
