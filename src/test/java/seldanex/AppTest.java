/*
 * Drives the Swing application through its menus on the event thread: startup through main, mouse
 * settings saved the moment they are chosen and read back by a new App, and the charset list of
 * the terminal dialog.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.Gui.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The program as a user starts it (run under xvfb-run). */
class AppTest {
	@TempDir
	File dir;

	/** Opens the main window of the current App, clicks a menu item and gives the comboboxes of the dialog it opened. */
	@SuppressWarnings("rawtypes")
	static List<JComboBox> openDialog(String item) throws Exception {
		return edt(() -> {
			// A fresh MainWindow replaces whatever the App held, so the menu that gets clicked
			// belongs to a new window.
			App.getInstance().mainWindow = new MainWindow();
			App.getMainWindow().setVisible(true);
			for (JMenuItem mi : find(App.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, new ArrayList<>()))
				if (mi.getText().equals(item)) mi.doClick();
			Window[] owned = App.getMainWindow().getOwnedWindows();
			// The dialog is taken to be the last window the main window owns, the one the click
			// just opened.
			return find(owned[owned.length - 1], JComboBox.class, new ArrayList<>());
		});
	}

	@AfterEach
	void closeWindows() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			return null;
		});
	}

	@Test
	void mainOpensWindowWithMenu() throws Exception {
		// The property points main at the temporary directory and is cleared right away, so it
		// does not leak into other tests.
		System.setProperty("seldanex.data", dir.getPath());
		App.main(new String[0]);
		System.clearProperty("seldanex.data");
		List<String> items = edt(() -> find(App.getMainWindow().getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class,
				new ArrayList<JMenuItem>()).stream().map(JMenuItem::getText).toList());
		assertTrue(App.getMainWindow().isShowing());
		assertEquals(List.of("终端设置", "鼠标设置"), items);
		App.getInstance().saveSettings();
		assertTrue(new File(dir, "settings.json").exists());
	}

	@Test
	void mouseSettingsAreSavedAtOnceAndKeptAfterRestart() throws Exception {
		new App(dir);
		var boxes = openDialog("鼠标设置");
		edt(() -> {
			// Nothing calls save before the file is read, so selecting in the combo boxes alone
			// must write settings.json.
			boxes.get(0).setSelectedItem(ClickAction.fromCode(ClickAction.COPY));
			boxes.get(1).setSelectedItem(ClickAction.fromCode(ClickAction.NONE));
			return null;
		});
		JSONObject file = JSON.parseObject(Files.readString(dir.toPath().resolve("settings.json")));
		assertEquals(ClickAction.COPY, file.getIntValue("centerClickAction"));
		assertEquals(ClickAction.NONE, file.getIntValue("rightClickAction"));
		// The windows are closed and a new App is built on the same directory, so the selections
		// can only come from the saved file.
		closeWindows();
		new App(dir);
		var reopened = openDialog("鼠标设置");
		assertEquals("复制", reopened.get(0).getSelectedItem().toString());
		assertEquals(ClickAction.NONE, ((ClickAction) reopened.get(1).getSelectedItem()).getCode());
	}

	@Test
	void terminalSettingsListTheCharsetsWithUtf8Selected() throws Exception {
		new App(dir);
		JComboBox<?> box = openDialog("终端设置").get(0);
		// Every charset the JVM offers must be listed.
		assertEquals(Charset.availableCharsets().size(), box.getItemCount());
		assertEquals("UTF-8", box.getSelectedItem());
	}
}
