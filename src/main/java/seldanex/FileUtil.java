package seldanex;

import java.awt.image.BufferedImage;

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

	/** The extension of a file name without the dot ("" if it has none). */
	public static String getExtName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public static void copyToClipboard(String text) {
		java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(text), null);
	}

	/** Puts the config of a new connection-file node into the config cache. */
	public static void registerNode(seldanex.ui.FileNode node) {
		App.getInstance().loadConfig(node.getPath());
	}
}
