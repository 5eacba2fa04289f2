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
}
