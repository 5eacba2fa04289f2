/*
 * Builds the main frame: a menu bar of settings, connection and help items, a tab pane of terminal
 * tabs, and the quick-command bar below. Each terminal tab stores its widget as a client property,
 * which is how the current widget and the full widget list are found again. Middle and right
 * clicks in a terminal are mapped through the mouse settings to a ClickAction. Several getters
 * return the window itself or the App instance, so callers asking for a terminal panel, tab
 * container, dialog host or file manager get these objects. restart relaunches the program in a
 * new JVM.
 */
package seldanex;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.jediterm.terminal.ui.JediTermWidget;
import com.jediterm.terminal.ui.TerminalPanel;

import seldanex.ui.connect.settings.MouseSettingsDialog;
import seldanex.ui.connect.terminal.TerminalSettingsDialog;
import seldanex.ui.menu.ActionMenuItem;
import seldanex.updater.UpdateFrame;

public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	JMenuBar menuBar = new JMenuBar();
	JTabbedPane terminalTabs = new JTabbedPane();
	UpdateFrame updateFrame;
	/**
	 * Kept between uses; see getTraceDialog.
	 */
	seldanex.ui.TraceWindow.TraceDialog traceDialog;

	public MainWindow() {
		super("seldanex");
		setLayout(new BorderLayout());
		JMenu settingsMenu = menu("设置");
		item(settingsMenu, "终端设置", e -> new TerminalSettingsDialog(this));
		item(settingsMenu, "鼠标设置", e -> new MouseSettingsDialog(this));
		item(menu("连接"), "连接管理", e -> App.getContext().getSessionManager().getDialog().setSideVisible(true));
		// The update window is made on the first click and reused after that, so repeated clicks
		// show the same window.
		item(menu("帮助"), "检查更新", e -> (updateFrame = updateFrame == null ? new UpdateFrame(this) : updateFrame).setVisible(true));
		setJMenuBar(menuBar);
		add(terminalTabs, BorderLayout.CENTER);
		add(new seldanex.ui.quickcmd.QuickCmdHolder(), BorderLayout.SOUTH);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	JMenu menu(String title) {
		return menuBar.add(new JMenu(title));
	}

	void item(JMenu menu, String title, ActionListener action) {
		menu.add(new ActionMenuItem(new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(e);
			}
		}));
	}

	/**
	 * Opens a terminal tab; the side component (the SFTP panel), when given, stands beside it.
	 */
	public void addTerminalTab(String title, JediTermWidget widget, JComponent side) {
		JComponent content = widget;
		if (side != null) {
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, widget, side);
			// At 0.6, the terminal gets 60% of any extra width when the split is resized.
			split.setResizeWeight(0.6);
			content = split;
		}
		// Every tab stores its widget under this key, so getCurrentWidget and getAllWidgets find
		// it whether the tab holds the widget itself or the split.
		content.putClientProperty(JediTermWidget.class, widget);
		widget.getTerminalPanel().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The settings are read on each click, so a changed mouse setting applies to tabs
				// that are already open.
				if (SwingUtilities.isMiddleMouseButton(e)) {
					mouseAction(widget, App.getSettings().getCenterClickAction(), e);
				} else if (SwingUtilities.isRightMouseButton(e)) {
					mouseAction(widget, App.getSettings().getRightClickAction(), e);
				}
			}
		});
		terminalTabs.addTab(title, content);
		terminalTabs.setSelectedComponent(content);
	}

	/** Does the mouse-settings action (a ClickAction code) of a click in a terminal. */
	void mouseAction(JediTermWidget widget, int action, MouseEvent e) {
		TerminalPanel panel = widget.getTerminalPanel();
		if (action == ClickAction.PASTE) {
			try {
				// Sends the clipboard text to the terminal as input; a clipboard without text is
				// ignored.
				panel.sendStringCommands((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor), false);
			} catch (UnsupportedFlavorException | IOException ex) {
				// no text on the clipboard
			}
		} else if (action == ClickAction.COPY && panel.getSelectedText() != null) {
			FileUtil.copyToClipboard(panel.getSelectedText());
		} else if (action == ClickAction.MENU) {
			JPopupMenu menu = new JPopupMenu();
			// These menu items call back with fixed codes, so they copy and paste whatever the
			// configured click actions are.
			menu.add("复制").addActionListener(a -> mouseAction(widget, ClickAction.COPY, e));
			menu.add("粘贴").addActionListener(a -> mouseAction(widget, ClickAction.PASTE, e));
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public MainWindow getTerminalPanel() {
		return this;
	}

	public MainWindow getActiveTabContainer() {
		return this;
	}

	public JediTermWidget getCurrentWidget() {
		JComponent content = (JComponent) terminalTabs.getSelectedComponent();
		// Returns null when no tab is open.
		return content == null ? null : (JediTermWidget) content.getClientProperty(JediTermWidget.class);
	}

	public ArrayList<JediTermWidget> getAllWidgets() {
		ArrayList<JediTermWidget> widgets = new ArrayList<>();
		for (int i = 0; i < terminalTabs.getTabCount(); i++) {
			// Each tab is expected to come from addTerminalTab; otherwise the lookup yields null
			// for that tab.
			widgets.add((JediTermWidget) ((JComponent) terminalTabs.getComponentAt(i)).getClientProperty(JediTermWidget.class));
		}
		return widgets;
	}

	/** Starts the program again (same Java, options and class path) and ends this one. */
	public void restart() {
		List<String> command = new ArrayList<>();
		command.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		// The JVM options of this run are passed on, but the program's own arguments are not.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.addAll(List.of("-cp", System.getProperty("java.class.path"), App.class.getName()));
		try {
			new ProcessBuilder(command).inheritIO().start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Exits whether or not the new process started; a failed start is only printed.
		System.exit(0);
	}

	/** The window holds the floating dialogs itself. */
	public MainWindow getDialogHost() {
		return this;
	}

	/** The route-trace dialog (a new one once the last was closed). */
	public seldanex.ui.TraceWindow.TraceDialog getTraceDialog() {
		// isDisplayable turns false once the dialog has been disposed, which forces a new one to
		// be made.
		if (traceDialog == null || !traceDialog.isDisplayable()) {
			traceDialog = new seldanex.ui.TraceWindow.TraceDialog(this);
		}
		return traceDialog;
	}

	/** The store that registers moved connection files. */
	public App getFileManager() {
		return App.getInstance();
	}
}
