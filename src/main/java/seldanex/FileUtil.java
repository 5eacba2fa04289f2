package seldanex;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.ArrayList;

import javax.swing.Icon;

import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.updater.DownloadListener;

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

	public static byte[] fetchBytes(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	public static long getContentLength(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return connection.getContentLengthLong();
		}
	}

	/** Saves the URL's body to savePath (making its folder), reporting the bytes saved so far to the listener (may be null). */
	public static void download(String url, String savePath, DownloadListener listener) throws IOException {
		File file = new File(savePath);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			long downloaded = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				downloaded += n;
				if (listener != null) {
					listener.onProgress(downloaded);
				}
			}
		}
	}

	/** The lower-case hex MD5 of the file's contents. */
	public static String md5(File file) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static void writeString(String content, String path) throws IOException {
		Files.writeString(Path.of(path), content);
	}

	/** A byte count as text, e.g. "888.8M". */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		String units = "KMGT";
		double size = bytes;
		int unit = -1;
		while (size >= 1024 && unit < units.length() - 1) {
			size /= 1024;
			unit++;
		}
		return String.format("%.1f%c", size, units.charAt(unit));
	}

	public static void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Copies the process's output to standard output; with wait, returns when the process and its output have ended. */
	public static void handleProcess(Process process, boolean wait) {
		Thread[] readers = new Thread[2];
		InputStream[] streams = {process.getInputStream(), process.getErrorStream()};
		for (int i = 0; i < readers.length; i++) {
			InputStream in = streams[i];
			readers[i] = new Thread(() -> {
				try {
					in.transferTo(System.out);
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			readers[i].setDaemon(true);
			readers[i].start();
		}
		if (wait) {
			try {
				process.waitFor();
				for (Thread reader : readers) {
					reader.join();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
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

	/** The extension of a file name without the dot ("" if it has none). */
	public static String getExtName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public static void copyToClipboard(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/** Puts the config of a new connection-file node into the config cache. */
	public static void registerNode(FileNode node) {
		App.getInstance().loadConfig(node.getPath());
	}
}
