/*
 * Tests the quick-command panel in the started program. start runs App.main on a temporary data
 * folder, opens the requested number of terminal tabs, each over its own JSch session to a single
 * TestSshServer, and returns the panel. The tests drive dialogs and popup menus, read the
 * quickCommands array from config.json, and count the files made by touch commands to see which
 * sessions ran a command. close disposes every window and then disconnects the sessions and the
 * server, and every test is limited to 90 s.
 */
package seldanex.ui.quickcmd;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.Gui.edt;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.App;
import seldanex.TestSshServer;
import seldanex.ui.SshTtyConnector;
import seldanex.ui.tab.TabButton;

/** The quick-command panel in the started program, with terminals on a test SSH host (run under xvfb-run). */
@Timeout(90)
class QuickCmdPanelTest {
	/**
	 * The data folder, and also where the touch commands create their files.
	 */
	@TempDir
	File dir;
	TestSshServer server;
	List<Session> sessions = new ArrayList<>();

	static <T> List<T> find(Component c, Class<T> type) {
		return seldanex.Gui.find(c, type, new ArrayList<>());
	}

	/**
	 * Polls on the test thread every 50 ms, at most 200 times (10 s), and then checks once more,
	 * so a condition that becomes true at the last moment still passes.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	/** Starts the program on the data folder with the given number of terminals open. */
	QuickCmdPanel start(int terminals) throws Exception {
		System.setProperty("seldanex.data", dir.getPath());
		App.main(new String[0]);
		System.clearProperty("seldanex.data");
		// The server is created once per test, and only when terminals are needed; a restart in
		// the same test reuses it.
		if (terminals > 0 && server == null) server = new TestSshServer();
		for (int i = 0; i < terminals; i++) {
			Session s = new JSch().getSession(TestSshServer.USER, "127.0.0.1", server.getPort());
			s.setPassword(TestSshServer.PASSWORD);
			s.setConfig("StrictHostKeyChecking", "no");
			s.connect(10000);
			sessions.add(s);
			JediTermWidget w = new JediTermWidget(new SshTtyConnector(s, "UTF-8"));
			w.start();
			edt(() -> { App.getMainWindow().addTerminalTab("t", w, null); return null; });
		}
		return edt(() -> find(App.getMainWindow(), QuickCmdPanel.class).get(0));
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
		for (Session s : sessions) s.disconnect();
		if (server != null) server.close();
	}

	/** Waits for a modal dialog, fills its text fields in order and presses 确定. */
	static void fill(String... texts) throws Exception {
		JDialog d = dialog();
		edt(() -> {
			List<JTextComponent> fields = find(d, JTextComponent.class);
			for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
			d.getRootPane().getDefaultButton().doClick();
			return null;
		});
	}

	/**
	 * Returns the first showing JDialog in Window.getWindows order.
	 */
	static JDialog dialog() throws Exception {
		List<JDialog> open = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) open.add((JDialog) w);
			return !open.isEmpty();
		});
		return open.get(0);
	}

	/** Right-clicks the component at (x, y) and picks the item of the menu that opens. */
	static void menu(Component c, Rectangle at, String item) throws Exception {
		edt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				c.dispatchEvent(new MouseEvent(c, id, 0, 0, at.x + 2, at.y + 2, 1, true, MouseEvent.BUTTON3));
			for (Window w : Window.getWindows())
				for (JMenuItem mi : find(w, JMenuItem.class))
					if (mi.isShowing() && mi.getText().equals(item)) SwingUtilities.invokeLater(mi::doClick);
			return null;
		});
	}

	JSONArray groups() throws Exception {
		return JSON.parseObject(Files.readString(new File(dir, "config.json").toPath())).getJSONArray("quickCommands");
	}

	/**
	 * The touch commands end in $$, the shell's pid, so each session creates its own file and the
	 * count tells how many sessions ran the command.
	 */
	int files(String prefix) {
		return dir.list((d, n) -> n.startsWith(prefix)).length;
	}

	static JMenuItem option(QuickCmdPanel p, String text) {
		for (JMenu m : find(p, JMenu.class))
			for (Component c : m.getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
		return null;
	}

	/** The send-target box of the command list (true) or of the input box (false). */
	@SuppressWarnings("unchecked")
	static JComboBox<String> target(QuickCmdPanel p, boolean list) {
		for (JComboBox<?> c : find(p, JComboBox.class))
			if (SwingUtilities.isDescendingFrom(c, p.leftPanel) == list) return (JComboBox<String>) c;
		return null;
	}

	@Test
	void newRenameAndDeleteGroupAreKeptInConfig() throws Exception {
		QuickCmdPanel p = start(0);
		// Opened later because the dialog is modal and fill has to find it.
		SwingUtilities.invokeLater(p::showNewGroupDialog);
		fill("运维");
		assertEquals("运维", groups().getJSONObject(0).getString("name"));
		TabButton tab = edt(() -> (TabButton) p.getGroupTabs().getComponent(0));
		// An empty Rectangle makes the right-click land at (2, 2), on the tab.
		menu(tab, new Rectangle(), "重命名");
		fill("部署");
		assertEquals("部署", groups().getJSONObject(0).getString("name"));
		assertEquals("部署", edt(tab::getText));
		menu(tab, new Rectangle(), "删除");
		JOptionPane confirm = find(dialog(), JOptionPane.class).get(0);
		edt(() -> { confirm.setValue(JOptionPane.OK_OPTION); return null; });
		waitFor(() -> {
			// A config file that cannot be read yet counts as "not yet", and polling goes on.
			try { return groups().isEmpty(); } catch (Exception e) { return false; }
		});
		assertEquals(0, p.getGroupTabs().getComponentCount());
		// "添加命令..." of the empty strip's menu, with no group left
		edt(() -> { p.showAddCommandDialog(); return null; });
	}

	@Test
	void commandAddedAndEditedIsSentByAClickToCurrentOrAllSessions() throws Exception {
		QuickCmdPanel p = start(2);
		edt(() -> { p.addGroup("g"); return null; });
		SwingUtilities.invokeLater(p::showAddCommandDialog);
		fill("a", "touch " + dir + "/qc_a_$$");
		// The selected tab's content is the command list of the group just added.
		CommandListPanel list = edt(() -> (CommandListPanel) p.getGroupTabs().getSelectedTab().content());
		Rectangle first = edt(() -> list.list.getCellBounds(0, 0));
		menu(list.list, first, "编辑命令...");
		fill("e", "touch " + dir + "/qc_e_$$");
		JSONArray commands = groups().getJSONObject(0).getJSONArray("commands");
		assertEquals(1, commands.size());
		assertEquals("e", commands.getJSONObject(0).getString("name"));
		// After the edit, the group still holds a single command, and editedValue holds the new
		// command line.
		assertEquals("touch " + dir + "/qc_e_$$", commands.getJSONObject(0).getString("editedValue"));
		MouseEvent click = new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, 0, 0, first.x + 2, first.y + 2, 1, false, MouseEvent.BUTTON1);
		edt(() -> { list.list.dispatchEvent(click); return null; });
		// A plain click sends the command to the current session only, making one qc_e_ file.
		waitFor(() -> files("qc_e_") == 1);
		// Index 1 sends to every session. The current one touches its existing file again (same
		// pid) and the other makes a second file, so the count becomes 2 and not 3.
		edt(() -> { target(p, true).setSelectedIndex(1); list.list.dispatchEvent(click); return null; });
		waitFor(() -> files("qc_e_") == 2);
		// No qc_a_ file exists because the first command was replaced before anything was sent.
		assertEquals(0, files("qc_a_"));
	}

	/**
	 * A KEY_PRESSED Enter with the given modifier mask sent to the input box.
	 */
	void enter(QuickCmdPanel p, int modifiers) throws Exception {
		edt(() -> {
			p.commandInput.dispatchEvent(new KeyEvent(p.commandInput, KeyEvent.KEY_PRESSED, 0, modifiers, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
	}

	@Test
	void inputBoxSendsWithEnterOrCtrlEnterToCurrentOrAllSessions() throws Exception {
		QuickCmdPanel p = start(2);
		String a = "touch " + dir + "/qc_a_$$", b = "touch " + dir + "/qc_b_$$";
		edt(() -> { p.commandInput.setText(a); return null; });
		// With the defaults, Enter sends to the current session and empties the box.
		enter(p, 0);
		waitFor(() -> files("qc_a_") == 1);
		assertEquals("", edt(p.commandInput::getText));
		// Switches the target to all sessions, turns on Ctrl+Enter sending and turns off clearing
		// after a send.
		edt(() -> {
			target(p, false).setSelectedIndex(1);
			option(p, "按Ctrl+Enter发送").doClick();
			option(p, "发送后清空输入框").doClick();
			p.commandInput.setText(b);
			return null;
		});
		enter(p, 0);
		// Plain Enter now adds a line break instead of sending.
		assertEquals(b + "\n", edt(p.commandInput::getText));
		enter(p, KeyEvent.CTRL_DOWN_MASK);
		// Ctrl+Enter sends to both sessions, giving two qc_b_ files, and the box keeps its text;
		// the earlier qc_a_ command is not sent again.
		waitFor(() -> files("qc_b_") == 2);
		assertEquals(b + "\n", edt(p.commandInput::getText));
		assertEquals(1, files("qc_a_"));
	}

	@Test
	void optionChangesAndSelectedGroupAreSavedAndShownAfterRestart() throws Exception {
		QuickCmdPanel p = start(0);
		edt(() -> {
			p.addGroup("g1");
			p.addGroup("g2");
			((TabButton) p.getGroupTabs().getComponent(1)).doClick();
			option(p, "按Ctrl+Enter发送").doClick();
			option(p, "发送后清空输入框").doClick();
			target(p, true).setSelectedIndex(1);
			target(p, false).setSelectedIndex(1);
			return null;
		});
		// close disposes the windows and the sessions, so the next start reads the saved
		// config.json from the same folder.
		close();
		QuickCmdPanel q = start(0);
		assertTrue(option(q, "按Ctrl+Enter发送").isSelected());
		assertFalse(option(q, "按Enter发送").isSelected());
		assertFalse(option(q, "发送后清空输入框").isSelected());
		// "全部会话" is the item at index 1, which was selected in both boxes before the restart.
		assertEquals("全部会话", target(q, true).getSelectedItem());
		assertEquals("全部会话", target(q, false).getSelectedItem());
		// the group selected before is selected again, after a second restart too
		assertEquals("g2", edt(() -> q.getGroupTabs().getSelectedTab().title()));
		close();
		QuickCmdPanel r = start(0);
		// The selection survives the second restart as well, not just the first.
		assertEquals("g2", edt(() -> r.getGroupTabs().getSelectedTab().title()));
	}
}
