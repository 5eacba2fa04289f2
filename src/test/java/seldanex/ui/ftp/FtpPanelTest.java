/*
 * Tests the SFTP panel against folders on this machine, reached through one TestSshServer and one
 * JSch session that all tests share. Before each test, fresh remote and local temporary folders
 * are set up, a new App is created on the local folder, and the panel opens the remote folder as a
 * typed path, inside an 800x600 frame that is disposed afterwards. Helpers read cell text through
 * the table's renderer, send file drops straight to a component's DropTarget, and read the rows of
 * the transfer list.
 */
package seldanex.ui.ftp;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.Gui.edt;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import seldanex.App;
import seldanex.TestSshServer;
import seldanex.ui.filebrowser.view.FileTable;
import seldanex.ui.ftp.filebrowser.FileTransferHandler;

/** The SFTP panel on the test SSH host, driven by code in a frame (run under xvfb-run). */
class FtpPanelTest {
	static TestSshServer server;
	static Session session;
	@TempDir
	Path remote;
	@TempDir
	Path local;
	FtpPanel panel;
	FileTable table;
	JFrame frame;

	@BeforeAll
	static void connect() throws Exception {
		server = new TestSshServer();
		session = new JSch().getSession(TestSshServer.USER, "127.0.0.1", server.getPort());
		session.setPassword(TestSshServer.PASSWORD);
		// The test host's key is generated fresh in a temporary folder, so it cannot be among the
		// known hosts.
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect(10000);
	}

	@AfterAll
	static void disconnect() throws Exception {
		session.disconnect();
		server.close();
	}

	@BeforeEach
	void open() throws Exception {
		new App(local.toFile());
		// Created in no sorted order (b_dir before a_dir, c.txt before a.txt), so the order of the
		// listing comes from the panel.
		Files.createDirectories(remote.resolve("b_dir/sub"));
		Files.createDirectories(remote.resolve("a_dir"));
		Files.writeString(remote.resolve("c.txt"), "c");
		Files.writeString(remote.resolve("a.txt"), "a");
		panel = edt(() -> new FtpPanel(session));
		table = panel.table;
		openTyped(remote.toString());
		edt(() -> {
			frame = new JFrame();
			frame.add(panel);
			frame.setSize(800, 600);
			frame.setVisible(true);
			return null;
		});
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> {
			frame.dispose();
			return null;
		});
	}

	/**
	 * Posting the action event acts as Enter in the path field.
	 */
	void openTyped(String path) throws Exception {
		edt(() -> {
			panel.pathField.setText(path);
			panel.pathField.postActionEvent();
			return null;
		});
	}

	List<String> names() throws Exception {
		return edt(() -> {
			List<String> names = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++) names.add(text(r, 0));
			return names;
		});
	}

	/**
	 * The cast fails if the renderer returns something other than a JLabel.
	 */
	String text(int row, int col) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
	}

	@Test
	void listsFoldersFirstAndOpensFolders() throws Exception {
		// Folders come first, then files, each group by name. Row 2 is a.txt: column 1 shows its
		// size "1" (one byte) and column 4 a permission string starting "-rw".
		assertEquals(List.of("a_dir", "b_dir", "a.txt", "c.txt"), names());
		assertEquals(List.of("1", "文件"), edt(() -> List.of(text(2, 1), text(2, 2))));
		assertTrue(edt(() -> text(2, 4)).startsWith("-rw"));
		edt(() -> {
			Rectangle r = table.getCellRect(1, 0, true);
			// A double click (click count 2) on row 1 opens b_dir.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(remote.resolve("b_dir").toString(), panel.pathField.getText());
		assertEquals(List.of("sub"), names());
		openTyped(remote + "/a_dir");
		assertEquals(List.of(), names());
		// A missing folder leaves the path field on the last folder opened, a_dir.
		openTyped(remote + "/missing");
		assertEquals(remote.resolve("a_dir").toString(), panel.pathField.getText());
	}

	/**
	 * Selects the row, clicks the first item of the table's popup menu, types into the cell editor
	 * that opens, and commits the name with stopCellEditing.
	 */
	void rename(int row, String name) throws Exception {
		edt(() -> {
			table.setRowSelectionInterval(row, row);
			((JMenuItem) table.getComponentPopupMenu().getComponent(0)).doClick();
			((JTextField) table.getEditorComponent()).setText(name);
			return table.getCellEditor().stopCellEditing();
		});
	}

	@Test
	void renamesFilesAndFolders() throws Exception {
		rename(2, "x.txt");
		rename(0, "z_dir");
		// The renamed rows keep their places: z_dir stays ahead of b_dir, so the list is not
		// sorted again after a rename.
		assertEquals(List.of("z_dir", "b_dir", "x.txt", "c.txt"), names());
		assertTrue(Files.exists(remote.resolve("x.txt")) && Files.isDirectory(remote.resolve("z_dir")));
		assertFalse(Files.exists(remote.resolve("a.txt")) || Files.exists(remote.resolve("a_dir")));
		// Renaming c.txt to its own name leaves the list and the file's content as they were.
		rename(3, "c.txt");
		assertEquals(List.of("z_dir", "b_dir", "x.txt", "c.txt"), names());
		assertEquals("c", Files.readString(remote.resolve("c.txt")));
	}

	@Test
	void typedLetterSelectsNextMatchingRow() throws Exception {
		// Typing 'a' three times selects rows 0, 2 and then 0 again, moving through the names
		// starting with that letter and wrapping round; 'C' then selects c.txt on row 3 whatever
		// the case. The listeners are called directly.
		int[] rows = new int[4];
		edt(() -> {
			for (int i = 0; i < 4; i++) {
				KeyEvent e = new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, i < 3 ? 'a' : 'C');
				for (KeyListener l : table.getKeyListeners()) l.keyTyped(e);
				rows[i] = table.getSelectedRow();
			}
			return null;
		});
		assertArrayEquals(new int[] { 0, 2, 0, 3 }, rows);
	}

	/**
	 * Offers only javaFileListFlavor, as a desktop file drag does.
	 */
	static Transferable files(File... files) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return f.equals(DataFlavor.javaFileListFlavor);
			}

			public Object getTransferData(DataFlavor f) {
				return List.of(files);
			}
		};
	}

	/** Drops t on a component at p, as the drag and drop of the desktop would. */
	static void drop(JComponent target, Point p, Transferable t) throws Exception {
		// Sends dragEnter and then drop, with COPY as the drop action and COPY_OR_MOVE as the
		// source actions. The anonymous events hand out t directly, because no real drag is behind
		// the drop target's context.
		edt(() -> {
			DropTarget dt = target.getDropTarget();
			int a = DnDConstants.ACTION_COPY, s = DnDConstants.ACTION_COPY_OR_MOVE;
			dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), p, a, s) {
				public Transferable getTransferable() {
					return t;
				}

				public boolean isDataFlavorSupported(DataFlavor f) {
					return t.isDataFlavorSupported(f);
				}
			});
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), p, a, s) {
				public Transferable getTransferable() {
					return t;
				}

				public boolean isDataFlavorSupported(DataFlavor f) {
					return t.isDataFlavorSupported(f);
				}
			});
			return null;
		});
	}

	/**
	 * Column 0 holds the remote path; the remote folder prefix is cut off, giving "/dir", and
	 * column 1 holds the status.
	 */
	List<String> transfers() throws Exception {
		return edt(() -> {
			List<String> rows = new ArrayList<>();
			for (int r = 0; r < panel.transfers.getRowCount(); r++)
				rows.add(panel.transfers.getValueAt(r, 0).toString().substring(remote.toString().length()) + " " + panel.transfers.getValueAt(r, 1));
			return rows;
		});
	}

	@Test
	void dropUploadsFilesAndFolders() throws Exception {
		Files.createDirectories(local.resolve("dir/sub"));
		for (String f : List.of("f1.txt", "f2.txt", "dir/d.txt", "dir/sub/s.txt")) Files.writeString(local.resolve(f), f);
		// Dropped two levels above the table, at (5, 300), below the four rows.
		drop((JComponent) table.getParent().getParent(), new Point(5, 300), files(local.resolve("f1.txt").toFile(), local.resolve("f2.txt").toFile(), local.resolve("dir").toFile()));
		// Waits up to 20 s for a no-op submitted after the drop; the test takes its completion as
		// the end of the uploads.
		panel.uploader.submit(() -> null).get(20, TimeUnit.SECONDS);
		for (String f : List.of("f1.txt", "f2.txt", "dir/d.txt", "dir/sub/s.txt")) assertEquals(f, Files.readString(remote.resolve(f)));
		// Sorted because the finishing order is not fixed; each uploaded folder and file has its
		// own row, six in all.
		assertEquals(List.of("/dir 完成", "/dir/d.txt 完成", "/dir/sub 完成", "/dir/sub/s.txt 完成", "/f1.txt 完成", "/f2.txt 完成"), transfers().stream().sorted().toList());
		assertEquals(List.of("a_dir", "b_dir", "dir", "a.txt", "c.txt", "f1.txt", "f2.txt"), names());
	}

	/**
	 * A point 5 px into column 0 of the row, at its vertical middle.
	 */
	Point row(int r) {
		Rectangle rect = table.getCellRect(r, 0, true);
		return new Point(rect.x + 5, rect.y + rect.height / 2);
	}

	@Test
	void dragOntoFolderMovesAndFolderOntoItselfIsRefused() throws Exception {
		// a.txt (row 2) dropped on b_dir (row 1) moves it into b_dir. The second drop puts b_dir
		// onto itself, which is refused, leaving no b_dir/b_dir.
		drop(table, row(1), new FileTransferHandler().new NodesTransferable(new Object[] { table.getNodeAt(2) }));
		assertEquals("a", Files.readString(remote.resolve("b_dir/a.txt")));
		assertFalse(Files.exists(remote.resolve("a.txt")));
		assertEquals(List.of("a_dir", "b_dir", "c.txt"), names());
		drop(table, row(1), new FileTransferHandler().new NodesTransferable(new Object[] { table.getNodeAt(1) }));
		assertTrue(Files.exists(remote.resolve("b_dir/a.txt")));
		assertFalse(Files.exists(remote.resolve("b_dir/b_dir")));
	}

	@Test
	void withBothDropSettingsADropUploadsOneZip() throws Exception {
		// With both settings on, the two dropped files arrive as a single zip named after the
		// local folder, and the transfer list is polled for up to 200 x 100 ms.
		App.getSettings().getTransfer().setDropDirs(true);
		App.getSettings().getPanel().setDropFiles(true);
		Files.writeString(local.resolve("f1.txt"), "1");
		Files.writeString(local.resolve("f2.txt"), "2");
		drop(table, row(0), files(local.resolve("f1.txt").toFile(), local.resolve("f2.txt").toFile()));
		String zip = "/" + local.getFileName() + ".zip";
		for (int i = 0; i < 200 && !transfers().equals(List.of(zip + " 完成")); i++) Thread.sleep(100);
		assertEquals(List.of(zip + " 完成"), transfers());
		try (ZipFile z = new ZipFile(remote + zip)) {
			assertEquals(List.of("f1.txt", "f2.txt"), z.stream().map(e -> e.getName()).sorted().toList());
		}
		// Files.delete fails if no zip is at FtpPanel.getSavePath for the local folder, so this
		// also checks where the zip was made.
		Files.delete(Path.of(FtpPanel.getSavePath(local.toString())));
	}
}
