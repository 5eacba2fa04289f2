/*
 * Zips dropped local files, then queues the upload. openDialog shows the label through
 * invokeLater, writes the zip on the calling thread, hands the zip to FtpPanel.queueFile and
 * disposes the dialog. It touches Swing only through invokeLater, so it can run off the event
 * thread.
 */
package seldanex.ui.ftp;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import seldanex.FileUtil;

/** Packs dropped local files into one zip, then queues its upload on the SFTP panel. */
public class PackDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	FtpPanel ftpPanel;
	JLabel label = new JLabel();

	public PackDialog(Window owner, FtpPanel ftpPanel) {
		super(owner, "打包上传");
		this.ftpPanel = ftpPanel;
		add(label);
		setSize(360, 90);
		setLocationRelativeTo(owner);
	}

	/** Zips files (paths in the zip relative to srcBaseDir) into savePath and uploads it to dstBaseDir. */
	public void openDialog(List<File> files, String srcBaseDir, String dstBaseDir, String savePath) {
		SwingUtilities.invokeLater(() -> {
			label.setText(" 正在打包 " + savePath);
			setVisible(true);
		});
		// Closing the stream through try-with-resources finishes the zip, including its central
		// directory, before the upload is queued.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(savePath))) {
			List<File> all = new ArrayList<>();
			for (File file : files) {
				all.add(file);
				all.addAll(FileUtil.listFiles(file.getPath()));
			}
			for (File file : all) {
				// srcBaseDir plus one separator is cut off each path, so srcBaseDir must be a
				// prefix of every path. For example, /home/u with /home/u/docs/a.txt gives
				// docs/a.txt before toRemotePath.
				String name = FileUtil.toRemotePath(file.getPath().substring(srcBaseDir.length() + 1));
				// A trailing slash marks a zip entry as a folder; only regular files get content.
				zip.putNextEntry(new ZipEntry(file.isDirectory() ? name + "/" : name));
				if (file.isFile()) {
					Files.copy(file.toPath(), zip);
				}
				zip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error the dialog is closed and nothing is queued.
			SwingUtilities.invokeLater(this::dispose);
			return;
		}
		File zipFile = new File(savePath);
		// The zip's own folder is passed as the base, so the remote path becomes dstBaseDir plus
		// the zip's file name.
		ftpPanel.queueFile(zipFile, zipFile.getParent(), dstBaseDir);
		SwingUtilities.invokeLater(this::dispose);
	}
}
