/*
 * Drives the started program's connection manager as a user would, and checks the JSON files it
 * writes under connections/ in a temporary data folder. start sets the data folder, runs App.main
 * and opens the dialog from the main menu. The helpers then click popup-menu items, fill edit
 * dialogs and read the tree's rendered rows. UI reads and changes go through edt, and until polls
 * for results that appear later, such as after a modal dialog. The SSH tests connect to a
 * TestSshServer on loopback, and every window is disposed after each test.
 */
package seldanex.ui;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.Gui.*;

import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.FileUtil;
import seldanex.ClickAction;
import seldanex.TestSshServer;
import seldanex.ui.filetree.FileTree;
import seldanex.ui.filetree.FileTreePopupMenu;
import seldanex.ui.filetree.FileTreeTransferHandler;

/** The connection manager as a user drives it (run under xvfb-run). */
class ConnectionManagerTest {
	/**
	 * Temporary folder used as the program's data folder; connection files live in its connections
	 * subfolder.
	 */
	@TempDir
	File dir;
	/**
	 * Set by start, so each test must call start before node, menu or row.
	 */
	DialogFactory dialog;
	FileTree tree;

	/**
	 * Wraps a Runnable in the Callable form edt takes, returning null.
	 */
	static void run(Runnable task) throws Exception {
		edt(() -> { task.run(); return null; });
	}

	/**
	 * The condition is checked before the first sleep, so one that already holds returns at once;
	 * otherwise it is rechecked every 100 ms and the test fails with "timed out" after 15000 ms.
	 */
	static void until(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; !edt(condition);) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}

	/** The first component of a type in a showing window. */
	static <T> T waitFor(Class<T> type) throws Exception {
		// found is never cleared, but polling stops on the first pass that adds anything, so it
		// holds only that pass's finds; the first one, in Window.getWindows order, is returned.
		List<T> found = new ArrayList<>();
		until(() -> {
			for (Window w : Window.getWindows()) if (w.isShowing()) find(w, type, found);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/**
	 * Depth-first search of a menu bar, menu or popup through getSubElements. A JMenu is itself a
	 * JMenuItem, so a menu whose text matches is returned before its children are searched.
	 * Returns null when nothing matches.
	 */
	static JMenuItem item(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) return (JMenuItem) e;
			JMenuItem found = item(e, text);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Writes an SSH connection file for the test user directly, without the UI. A name such as
	 * "x/a" gives connections/x/a.json, and mkdirs creates the folder x.
	 */
	File conf(String name, String host, int port, String password) throws Exception {
		ConnectConfig c = new ConnectConfig();
		c.setName(name);
		c.setAddress(host);
		c.setPort(port);
		c.setUserName(TestSshServer.USER);
		c.setPassword(password);
		c.setType(ConnectConfig.TYPE_SSH);
		File file = new File(dir, "connections/" + name + ".json");
		file.getParentFile().mkdirs();
		c.setPath(file.getAbsolutePath());
		c.save();
		return file;
	}

	/** Starts the program and opens the connection manager from the menu. */
	void start() throws Exception {
		// The property is only set around App.main and cleared afterwards, so later code in the
		// run does not see it.
		System.setProperty("seldanex.data", dir.getAbsolutePath());
		App.main(new String[0]);
		System.clearProperty("seldanex.data");
		dialog = edt(() -> {
			item(App.getMainWindow().getJMenuBar(), "连接管理").doClick();
			return App.getContext().getSessionManager().getDialog();
		});
		dialog.setFullScreen(true);
		tree = dialog.getFileTree();
	}

	/**
	 * The path is relative to connections/; "" gives the connections folder itself. nodeForPath
	 * gives null once a node is gone, which the delete test polls for.
	 */
	DefaultMutableTreeNode node(String path) {
		return tree.nodeForPath(new File(dir, "connections/" + path).getAbsolutePath());
	}

	/** Selects the node and clicks an item of its right-click menu, later if the item opens a modal dialog. */
	void menu(String path, String text, boolean later) throws Exception {
		// The popup is built fresh for the node; its fourth argument is true only for the
		// connections folder itself (empty path).
		Runnable click = () -> {
			DefaultMutableTreeNode node = node(path);
			tree.setSelectedNode(node);
			item(new FileTreePopupMenu(tree, node, dialog, path.isEmpty(), false), text).doClick();
		};
		// A modal dialog's doClick does not return until the dialog closes, so such items are
		// clicked from invokeLater, letting the test go on to find the dialog and answer it.
		if (later) SwingUtilities.invokeLater(click);
		else run(click);
	}

	/**
	 * Renders the node as an unselected, collapsed leaf at row 0 without focus and collects every
	 * JLabel's text in find order; for prod/web.json this gives name, name, port, host and
	 * absolute path.
	 */
	List<String> row(String path) throws Exception {
		return edt(() -> {
			Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node(path), false, false, true, 0, false);
			return find(c, JLabel.class, new ArrayList<>()).stream().map(JLabel::getText).toList();
		});
	}

	/**
	 * null name or host leaves that field as it was; the port is always replaced, and the host
	 * goes into the first text field of the first page.
	 */
	ConnectDialog.EditDialog fill(String name, String port, String host) throws Exception {
		ConnectDialog.EditDialog d = waitFor(ConnectDialog.EditDialog.class);
		run(() -> {
			if (name != null) d.nameField.setText(name);
			d.portField.setText(port);
			if (host != null) find(d.pages.get(0), JTextField.class, new ArrayList<>()).get(0).setText(host);
		});
		return d;
	}

	/**
	 * get() throws NoSuchElementException when no "保存" button exists, which fails the test.
	 */
	void save(ConnectDialog.EditDialog d) throws Exception {
		run(() -> find(d, JButton.class, new ArrayList<>()).stream().filter(b -> "保存".equals(b.getText())).findFirst().get().doClick());
	}

	/**
	 * Reads the file from disk, so assertions check what was saved rather than what the tree
	 * shows.
	 */
	JSONObject json(String path) throws Exception {
		return JSON.parseObject(Files.readString(new File(dir, "connections/" + path).toPath()));
	}

	@AfterEach
	void closeWindows() throws Exception {
		// waitFor scans every showing window, so dialogs left over from one test are disposed
		// before the next test can find them.
		run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	void newFolderSshAndRdpConnectionsEditAndRows() throws Exception {
		new File(dir, "connections").mkdir();
		// An unreadable connection file, written before start so it is in the tree from the
		// beginning.
		Files.writeString(new File(dir, "connections/bad.json").toPath(), "{");
		start();
		menu("", "文件夹", false);
		// The folder item leaves a name editor open in the tree; typing "prod" into it and calling
		// stopEditing creates the directory.
		edt(() -> { find(tree, JTextField.class, new ArrayList<>()).get(0).setText("prod"); return tree.stopEditing(); });
		assertTrue(new File(dir, "connections/prod").isDirectory());

		menu("prod", "SSH连接(Linux)", false);
		ConnectDialog.EditDialog d = fill("web", "2200", "10.0.0.5");
		run(() -> { d.userField.setText("root"); d.passwordField.setText("pw"); });
		save(d);
		JSONObject web = json("prod/web.json");
		// The file holds the port as the number 2200, while the row shows the text "2200"; the
		// charset "UTF-8" was never typed into the dialog.
		assertEquals(List.of("web", "10.0.0.5", 2200, "root", "pw", ConnectConfig.TYPE_SSH, "UTF-8"), List.of(web.get("name"),
				web.get("address"), web.get("port"), web.get("userName"), web.get("password"), web.get("type"), web.get("charset")));
		String path = new File(dir, "connections/prod/web.json").getAbsolutePath();
		assertEquals(List.of("web", "web", "2200", "10.0.0.5", path), row("prod/web.json"));

		menu("prod/web.json", "编辑", false);
		// Only the port changes; the name and host fields keep their loaded values.
		save(fill(null, "2222", null));
		assertEquals(2222, json("prod/web.json").get("port"));
		assertEquals("2222", row("prod/web.json").get(2));

		menu("prod", "远程桌面连接(Windows)", false);
		save(fill("desk", "3389", "10.0.0.6"));
		assertEquals(ConnectConfig.TYPE_RDP, json("prod/desk.json").get("type"));
		assertEquals("10.0.0.6", row("prod/desk.json").get(3));
		// a connection file that can't be read shows its name alone, not the row drawn before it
		assertEquals(List.of("bad", "", "", "", ""), row("bad.json"));
	}

	@Test
	void renameSortCopyAddressAndDelete() throws Exception {
		conf("a", "10.0.0.1", 22, "pw");
		conf("b", "10.0.0.2", 22, "pw");
		start();
		// Renaming a.json to "d" keeps the .json extension. d.json is still the first child
		// although "b" sorts before "d", so name order only applies once "按名称" is chosen.
		run(() -> tree.startEditingAtPath(new TreePath(node("a.json").getPath())));
		edt(() -> { find(tree, JTextField.class, new ArrayList<>()).get(0).setText("d"); return tree.stopEditing(); });
		assertFalse(new File(dir, "connections/a.json").exists());
		assertNotNull(node("d.json"));
		assertEquals("d.json", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());

		menu("d.json", "按名称", false);
		assertEquals("b.json", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());

		menu("b.json", "复制地址", false);
		assertEquals("10.0.0.2", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// Deleting asks for confirmation in a JOptionPane, so the item is clicked later and the
		// pane is answered with YES_OPTION.
		menu("b.json", "删除", true);
		JOptionPane confirm = waitFor(JOptionPane.class);
		run(() -> confirm.setValue(JOptionPane.YES_OPTION));
		until(() -> node("b.json") == null);
		assertFalse(new File(dir, "connections/b.json").exists());
		assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));
	}

	@Test
	void importIntoSelectedFolderAndExport() throws Exception {
		// conf creates folder x; in.json is a copy placed outside connections/ to be imported.
		conf("x/a", "10.0.0.1", 22, "pw");
		File outside = new File(dir, "in.json");
		Files.copy(new File(dir, "connections/x/a.json").toPath(), outside.toPath());
		File all = new File(dir, "all"), selected = new File(dir, "selected");
		start();
		// With folder x selected, the import places the chosen file in x under its own name.
		menu("x", "从文件...", true);
		JFileChooser chooser = waitFor(JFileChooser.class);
		run(() -> { chooser.setSelectedFiles(new File[] { outside }); chooser.approveSelection(); });
		until(() -> node("x/in.json") != null);
		assertTrue(new File(dir, "connections/x/in.json").exists());

		// Each target folder is created before the chooser gets it, and until waits for any file
		// to appear in it. "全部..." exports the whole tree with its folders (all/x/in.json), while
		// "选中..." writes only the selected a.json, without its folder.
		for (File to : new File[] { all, selected }) {
			to.mkdir();
			menu("x/a.json", to == all ? "全部..." : "选中...", true);
			JFileChooser out = waitFor(JFileChooser.class);
			run(() -> { out.setSelectedFile(to); out.approveSelection(); });
			until(() -> to.list().length > 0);
		}
		assertTrue(new File(all, "x/in.json").exists());
		assertArrayEquals(new String[] { "a.json" }, selected.list());
	}

	void drag(String from, String to) throws Exception {
		// Both screen points are read in a single edt call; the Robot then runs on the test
		// thread, since Robot.waitForIdle throws when called on the event dispatch thread.
		drag(edt(() -> new Point[] { center(from), center(to) }));
	}

	void drag(Point[] p) throws Exception {
		Robot robot = new Robot();
		robot.mouseMove(p[0].x, p[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Moves in 20 steps of 30 ms. From (100, 200) to (100, 260), step 10 is at (100, 230);
		// because the multiplication comes before the division, step 20 lands exactly on the
		// target.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(p[0].x + (p[1].x - p[0].x) * i / 20, p[0].y + (p[1].y - p[0].y) * i / 20);
			robot.delay(30);
		}
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/**
	 * Screen point 10 px right of the row's left edge and at its vertical middle: with the tree at
	 * (0, 0) and bounds (20, 36, 80, 18), this gives (30, 45).
	 */
	Point center(String path) {
		Rectangle r = tree.getPathBounds(new TreePath(node(path).getPath()));
		Point s = tree.getLocationOnScreen();
		return new Point(s.x + r.x + 10, s.y + r.y + r.height / 2);
	}

	@Test
	void dragMovesConnectionsToFolderButNotFolderIntoItself() throws Exception {
		conf("a", "10.0.0.1", 22, "pw");
		conf("e", "10.0.0.1", 22, "pw");
		conf("x/b", "10.0.0.1", 22, "pw");
		conf("y/z/c", "10.0.0.1", 22, "pw");
		start();
		// the transfer handler's questions, drops and failures are recorded
		AtomicInteger asked = new AtomicInteger(), drops = new AtomicInteger();
		List<RuntimeException> errors = new ArrayList<>();
		run(() -> tree.setTransferHandler(new FileTreeTransferHandler(tree) {
			@Override
			public boolean canImport(TransferSupport support) {
				asked.incrementAndGet();
				try {
					return super.canImport(support);
				} catch (RuntimeException e) {
					errors.add(e);
					return false;
				}
			}

			@Override
			public boolean importData(TransferSupport support) {
				drops.incrementAndGet();
				try {
					return super.importData(support);
				} catch (RuntimeException e) {
					errors.add(e);
					return false;
				}
			}
		}));
		// getPathBounds returns null for a node that is not shown, so y is expanded before y/z is
		// used as a drag target.
		run(() -> tree.expandPath(new TreePath(node("y").getPath())));
		// two selected connections move together
		run(() -> tree.setSelectionPaths(new TreePath[] { new TreePath(node("a.json").getPath()), new TreePath(node("e.json").getPath()) }));
		drag("a.json", "x");
		until(() -> node("x/a.json") != null && node("x/e.json") != null);
		assertTrue(new File(dir, "connections/x/a.json").exists() && new File(dir, "connections/x/e.json").exists());
		assertFalse(new File(dir, "connections/a.json").exists() || new File(dir, "connections/e.json").exists());

		// text dragged in from another window is dropped without moving anything or failing
		JTextField field = edt(() -> {
			JFrame f = new JFrame();
			JTextField t = new JTextField("text");
			t.setDragEnabled(true);
			f.add(t);
			f.setBounds(dialog.getX(), dialog.getY() + dialog.getHeight() + 5, 200, 60);
			f.setVisible(true);
			t.selectAll();
			return t;
		});
		// importData is called once for the text, and the empty error list shows that neither
		// canImport nor importData threw.
		int dropped = drops.get();
		drag(edt(() -> new Point[] { new Point(field.getLocationOnScreen().x + 10, field.getLocationOnScreen().y + 10), center("y") }));
		until(() -> drops.get() > dropped);
		assertEquals("[]", edt(errors::toString));

		// a folder dragged onto its own subfolder is refused: asked, but no drop
		int before = asked.get();
		// canImport is asked again, but the drop count stays at its value after the text drop, so
		// the refused drop never reaches importData and y/z/c.json stays where it was.
		drag("y", "y/z");
		assertTrue(asked.get() > before);
		assertEquals(dropped + 1, drops.get());
		assertTrue(new File(dir, "connections/y/z/c.json").exists());
	}

	@Test
	void routeTraceShowsLatencyInMs() throws Exception {
		AtomicInteger connects = new AtomicInteger();
		// The server accepts each connection and closes it at once, counting them. Closing the
		// socket at the end of the try makes accept throw, which ends the thread.
		try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						server.accept().close();
						connects.incrementAndGet();
					}
				} catch (Exception e) {
					// closed
				}
			});
			accept.start();
			conf("t", "127.0.0.1", server.getLocalPort(), "pw");
			start();
			menu("t.json", "路由追踪", false);
			TraceWindow.TraceDialog trace = waitFor(TraceWindow.TraceDialog.class);
			// Waits for a label such as "12ms", and then for at least three connections to the
			// traced address and port.
			until(() -> find(trace, JLabel.class, new ArrayList<>()).stream().anyMatch(l -> l.getText().matches("\\d+ms")));
			until(() -> connects.get() >= 3);
		}
	}

	/** Connects from the connection's right-click menu and gives the text view of its terminal tab. */
	JTextArea openTerminal(String path) throws Exception {
		// Waits until the main window has a current widget and returns the first JTextArea inside
		// it.
		menu(path, "连接", false);
		until(() -> App.getMainWindow().getCurrentWidget() != null);
		return edt(() -> find(App.getMainWindow().getCurrentWidget(), JTextArea.class, new ArrayList<>()).get(0));
	}

	@Test
	void openSshRunsTypedCommandAndWrongPasswordShowsError() throws Exception {
		try (TestSshServer server = new TestSshServer()) {
			conf("ok", "127.0.0.1", server.getPort(), TestSshServer.PASSWORD);
			conf("bad", "127.0.0.1", server.getPort(), "wrong");
			start();
			JTextArea area = openTerminal("ok.json");
			run(() -> {
				// Each character is sent as a KEY_TYPED event, and "\n" ends the line. The typed
				// text contains no "42", so "42" can only come from the shell running the command.
				for (char c : "echo $((6*7))\n".toCharArray())
					area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			});
			until(() -> area.getText().contains("42"));

			menu("bad.json", "连接", false);
			JOptionPane error = waitFor(JOptionPane.class);
			// The message is passed as the assertion text, so a failure shows what the dialog
			// actually said.
			assertTrue(error.getMessage().toString().contains("Auth fail"), error.getMessage().toString());
			run(() -> error.setValue(JOptionPane.OK_OPTION));
		}
	}

	@Test
	void terminalRightClickPastesOrCopiesAsSet() throws Exception {
		try (TestSshServer server = new TestSshServer()) {
			conf("ok", "127.0.0.1", server.getPort(), TestSshServer.PASSWORD);
			start();
			JTextArea area = openTerminal("ok.json");
			// A single BUTTON3 click at (5, 5); what it does depends on the right-click setting in
			// force when it runs.
			Runnable rightClick = () -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
			App.getSettings().setRightClickAction(ClickAction.PASTE);
			// The clipboard text ends with "\n", so pasting it runs the command in the shell.
			FileUtil.copyToClipboard("echo $((6*7))\n");
			run(rightClick);
			until(() -> area.getText().contains("42"));

			App.getSettings().setRightClickAction(ClickAction.COPY);
			run(() -> {
				// Selects the "42" from the earlier output; with COPY the right-click puts exactly
				// that text on the clipboard, which is read without waiting.
				area.select(area.getText().indexOf("42"), area.getText().indexOf("42") + 2);
				rightClick.run();
			});
			assertEquals("42", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		}
	}
}
