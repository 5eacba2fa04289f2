/*
 * Builds the quick command panel: a split pane with command groups as tabs on the left and a text
 * area on the right whose text is sent to terminal sessions. Each group in the app config becomes
 * a tab holding a CommandListPanel, with the CommandGroup as the tab's user object. Adding,
 * renaming, removing or reordering tabs writes the groups back to the shared AppConfig and saves
 * it. Send options picked in menus and combo boxes are stored in that config and read again at
 * each send. Tab selection is saved as the selected group id and passed on to the QuickCmdHolder.
 */
package seldanex.ui.quickcmd;

import com.alee.laf.menu.MenuBarStyle;
import com.alee.laf.menu.WebMenuBar;
import com.alee.laf.scroll.WebScrollPane;
import com.alee.laf.text.WebTextArea;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppConfig;
import seldanex.MainWindow;
import seldanex.Theme;
import seldanex.ui.TextInputUtil;
import seldanex.ui.tab.TabButton;
import seldanex.ui.tab.TabEvent;
import seldanex.ui.tab.TabListener;
import seldanex.ui.tab.TabStrip;
import seldanex.ui.tab.TabContainer;
import seldanex.ui.tabs.TabInfo;

/**
 * Listens to its own group tabs, so selection, reordering and context menus on them come back to
 * this panel.
 */
public class QuickCmdPanel extends JPanel implements TabListener {

	private static final long serialVersionUID = -3246109907597691146L;

	CommandSender commandSender;

	CommandListPanel commandListPanel;
	TabContainer groupTabs;// 左侧的分类区域
	TabStrip contentArea;

	/**
	 * Holder told of each newly selected group tab; onTabSelected checks it for null.
	 */
	QuickCmdHolder quickCmdPanelWrap;

	JSplitPane splitPane;
	JPanel leftPanel;

	WebScrollPane tabScrollPane;

	WebTextArea commandInput;
	/**
	 * Set in the constructor only when a loaded group's id matches the saved selected id, and
	 * otherwise only through setActiveTab.
	 */
	TabInfo activeTab;

	public QuickCmdPanel(QuickCmdHolder quickCmdPanelWrap) {

		AppConfig config = App.getInstance().getConfig();
		this.quickCmdPanelWrap = quickCmdPanelWrap;

		setOpaque(false);
		setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));

		commandSender = new CommandSender(this);

		setMinimumSize(new Dimension(0, 0));
		// A minimum of 0 and a very large preferred size let the panel shrink or stretch to
		// whatever space its parent gives it.
		setPreferredSize(new Dimension(10000, 10000));

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOpaque(false);
		// With weight 1, extra width on resize goes to the left group area and the input side
		// keeps its width.
		splitPane.setResizeWeight(1);
		splitPane.setBorder(BorderFactory.createCompoundBorder(

				BorderFactory.createMatteBorder(1, 1, 0, 1, new Color(200, 200, 200)),

				BorderFactory.createEmptyBorder(3, 3, 0, 0)));
		add(splitPane, "width :10240:, height :10240:");

		// Every divider move stores the new location as the sidebar width in the config; nothing
		// here saves the config to disk.
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				AppConfig config = App.getInstance().getConfig();
				int width = splitPane.getDividerLocation();
				config.setSidebarWidth(width);
			}
		});

		leftPanel = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
		leftPanel.setOpaque(false);
		splitPane.setTopComponent(leftPanel);

		JPanel editorPanel = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]3[]", "[]0[]"));
		editorPanel.setOpaque(false);
		splitPane.setBottomComponent(editorPanel);

		commandInput = new WebTextArea();
		commandInput.setInputPrompt("输入命令");

		commandInput.setOpaque(false);
		commandInput.setBackground(new Color(248, 248, 248));

		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.VK_CONTROL, false);

		commandInput.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			// Enter sends with any modifiers in Enter mode; in Ctrl+Enter mode, plain Enter is
			// left alone and the text area inserts a line break.
			@Override
			public void keyPressed(KeyEvent e) {
				boolean needControl = App.getInstance().getConfig().getSendMode() == AppConfig.SEND_MODE_CTRL_ENTER;
				boolean sendCommand = false;

				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (needControl) {
						if (e.isControlDown())
							sendCommand = true;
					} else {
						sendCommand = true;
					}
				}
				if (sendCommand) {
					// Consuming the event keeps the sending Enter from also adding a line break to
					// the input.
					e.consume();
					sendCommand();
				}
			}
		});

		TextInputUtil.setup(commandInput);

		WebScrollPane cmdWrap = new WebScrollPane(commandInput);
		cmdWrap.setShadeWidth(0);
		cmdWrap.setOpaque(false);
		cmdWrap.getViewport().setOpaque(false);
		cmdWrap.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));
		editorPanel.add(cmdWrap, "width :10240:, height :10240:,wrap");

		JPanel p2 = new JPanel(new MigLayout("insets 0 0 0 2", "[align right]0[]", "[]0[]"));
		p2.setOpaque(false);
		editorPanel.add(p2);

		JPanel p2b = new JPanel(new MigLayout("insets 0 0 0 0 ,align right", "[]0[]1[]", "[]0[]"));
		p2b.setOpaque(false);

		p2.add(p2b, "height ::,width :300:");

		JButton sendButton = new JButton("发送");
		p2b.add(sendButton);
		sendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sendCommand();
			}
		});

		WebMenuBar optionBar = new WebMenuBar();
		optionBar.setMenuBarStyle(MenuBarStyle.standalone);
		p2b.add(optionBar, "wrap");

		JMenu optionMenu = new JMenu("选项");
		optionMenu.setMargin(new Insets(0, 0, 0, 0));
		optionBar.add(optionMenu);

		// The group makes the two send-mode items exclusive; each writes its mode to the config
		// and saves at once.
		ButtonGroup bg = new ButtonGroup();

		JRadioButtonMenuItem item1 = new JRadioButtonMenuItem("按Enter发送");
		item1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setSendMode(AppConfig.SEND_MODE_ENTER);
				App.getInstance().saveConfig();
			}
		});
		bg.add(item1);
		optionMenu.add(item1);

		JRadioButtonMenuItem item3 = new JRadioButtonMenuItem("按Ctrl+Enter发送");
		item3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setSendMode(AppConfig.SEND_MODE_CTRL_ENTER);
				App.getInstance().saveConfig();
			}
		});
		bg.add(item3);
		optionMenu.add(item3);

		// A send mode equal to neither constant leaves both radio items unselected.
		if (config.getSendMode() == AppConfig.SEND_MODE_CTRL_ENTER) {
			item3.setSelected(true);
		} else if (config.getSendMode() == AppConfig.SEND_MODE_ENTER) {
			item1.setSelected(true);
		}

		optionMenu.addSeparator();

		JCheckBoxMenuItem item4 = new JCheckBoxMenuItem("发送后清空输入框", config.isClearInputAfterSend());
		item4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setClearInputAfterSend(item4.isSelected());
				App.getInstance().saveConfig();
			}
		});
		optionMenu.add(item4);

		JCheckBoxMenuItem item5 = new JCheckBoxMenuItem("忽略空行", config.isIgnoreEmptyLine());
		item5.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setIgnoreEmptyLine(item5.isSelected());
				App.getInstance().saveConfig();
			}
		});

		JCheckBoxMenuItem item6 = new JCheckBoxMenuItem("末尾添加换行", config.isAppendNewline());
		item6.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getConfig().setAppendNewline(item6.isSelected());
				App.getInstance().saveConfig();
			}
		});

		JPanel p2a = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]3[]", "[]0[]"));
		p2a.setOpaque(false);
		p2a.add(new JLabel("发送到"));

		// Picks the target used by sendCommand, which is separate from the default target chosen
		// in list1 further down.
		final JComboBox<String> list2 = new JComboBox<>();
		p2a.setOpaque(false);
		list2.addItem("当前会话");
		list2.addItem("全部会话");
		p2a.add(list2);
		p2.add(p2a);

		if (config.getSendTarget() == AppConfig.SEND_TARGET_CURRENT) {
			list2.setSelectedIndex(0);
		} else if (config.getSendTarget() == AppConfig.SEND_TARGET_ALL) {
			list2.setSelectedIndex(1);
		}

		list2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stores the selected index plus one: index 0 is stored as 1 and index 1 as 2.
				App.getInstance().getConfig().setSendTarget(list2.getSelectedIndex() + 1);
				App.getInstance().saveConfig();
			}
		});

		groupTabs = new TabContainer();
		groupTabs.setOpaque(false);
		groupTabs.setSideVisible(true);
		groupTabs.addTabListener(this);

		leftPanel.add(groupTabs, "width 0:10240:,height ::,growx,growy,wrap");

		// 创建分类右键弹出菜单
		groupTabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(final MouseEvent e) {
				super.mouseReleased(e);

				// Right-clicking the group area itself offers only new folder and add command;
				// menus on a tab come from onTabContextMenu.
				if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu popupMenu = new JPopupMenu();

					JMenuItem menu1 = new JMenuItem("新建文件夹...");

					menu1.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							showNewGroupDialog();
						}
					});
					popupMenu.add(menu1);

					popupMenu.addSeparator();

					JMenuItem menu2 = new JMenuItem("添加命令...");

					menu2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							showAddCommandDialog();
						}
					});
					popupMenu.add(menu2);

					popupMenu.show(groupTabs, e.getX(), e.getY());
				}
			}
		});

		int selectId = App.getInstance().getConfig().getSelectedGroupId();
		TabInfo selectedTabWrap = null;

		// A null list means no tabs are built and nothing is selected below.
		ArrayList<CommandGroup> quickCommands = config.getQuickCommands();

		if (quickCommands != null) {
			for (int i = 0; i < quickCommands.size(); i++) {
				CommandGroup group = quickCommands.get(i);
				// Each group gets its own list panel; findGroupPanel, refreshGroups and
				// onTabSelected later cast tab content back to CommandListPanel.
				CommandListPanel cmdListPanel = new CommandListPanel(this, group);
				TabInfo tabWrap = groupTabs.addTab(cmdListPanel, group.getName());
				tabWrap.setUserObject(group);

				// Only a group whose id equals selectId is preselected. If none matches, the first tab
				// added stays selected and activeTab stays null.
				if (group.getId() == selectId) {
					selectedTabWrap = tabWrap;
					activeTab = selectedTabWrap;
				}
			}
		}

		if (selectedTabWrap != null) {
			groupTabs.setSelectedTab(selectedTabWrap);
			quickCmdPanelWrap.setSelectedTab(selectedTabWrap);
			// Adding the first tab selected and saved it; as a click would, the restored one is saved.
			onTabSelected(null);
		}

		// The content area exists only once the tabs have been built, so it is fetched after the
		// loop and wrapped in a scroll pane.
		contentArea = groupTabs.getContentArea();
		contentArea.setOpaque(false);

		tabScrollPane = new WebScrollPane(contentArea);
		tabScrollPane.setOpaque(false);
		tabScrollPane.getViewport().setOpaque(false);
		tabScrollPane.setShadeWidth(0);
		tabScrollPane.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));
		tabScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		// No horizontal scrolling: resizeCommandList makes the content exactly as wide as the
		// viewport.
		tabScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		tabScrollPane.addComponentListener(new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				// Each resize of the scroll pane refits the command list to its new size.
				resizeCommandList();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});

		leftPanel.add(tabScrollPane, "width 0:10240:,height :10240:,,,wrap");

		groupTabs.setScrollPane(tabScrollPane);

		JPanel p1 = new JPanel(new MigLayout("insets 0 0 0 2", "[]0[]3[]", "[]0[]"));
		p1.setOpaque(false);
		p1.add(new JLabel("发送到"));

		JComboBox<String> list1 = new JComboBox<>();
		list1.setOpaque(false);
		list1.addItem("当前会话");
		list1.addItem("全部会话");

		// Fills the default send target the same way as list2; a value matching neither constant
		// keeps the first item selected.
		if (config.getSendTargetDefault() == AppConfig.SEND_TARGET_CURRENT) {
			list1.setSelectedIndex(0);
		} else if (config.getSendTargetDefault() == AppConfig.SEND_TARGET_ALL) {
			list1.setSelectedIndex(1);
		}

		list1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stored as index plus one, as with list2, but under the default send target.
				App.getInstance().getConfig().setSendTargetDefault(list1.getSelectedIndex() + 1);
				App.getInstance().saveConfig();
			}
		});
		p1.add(list1);

		leftPanel.add(p1, "align right,wrap");

		applyShellDetailPanel();
		// Applied last, after both sides of the split pane are filled.
		splitPane.setDividerLocation(config.getDividerLocation());
	}

	/**
	 * Reads the input text and sends it to the current terminal or to every terminal of the active
	 * tab container, according to the send target read from the config at that moment. A session
	 * gets the text only while it is connected, and the text is given a trailing newline first, so
	 * "ls" goes out as "ls\n" and empty input as "\n". Any other send target sends nothing. When
	 * clear-after-send is on, the input is emptied afterwards, whether or not anything was sent.
	 */
	void sendCommand() {
		String command = commandInput.getText();
		MainWindow mainWindow = App.getInstance().getMainWindow().getTerminalPanel().getActiveTabContainer();
		AppConfig config = App.getInstance().getConfig();

		JediTermWidget currentWidget = mainWindow.getCurrentWidget();

		// In this branch widget is the current widget itself, so the flag passed below is true.
		if (config.getSendTarget() == AppConfig.SEND_TARGET_CURRENT) {
			JediTermWidget widget = mainWindow.getCurrentWidget();
			if (widget != null) {
				boolean current = currentWidget.equals(widget);
				Session session = widget.getTtyConnector().getSession();
				if (session.isConnected()) {
					if (!command.endsWith("\n")) {
						command += "\n";
					}
					widget.getTerminalPanel().sendStringCommands(command, current);
				}
			}
		} else if (config.getSendTarget() == AppConfig.SEND_TARGET_ALL) {
			ArrayList<JediTermWidget> widgetList = mainWindow.getAllWidgets();
			for (JediTermWidget widget : widgetList) {
				if (widget != null) {

					// True only for the widget that is the container's current one; all others
					// receive the text with false.
					boolean current = currentWidget.equals(widget);

					Session session = widget.getTtyConnector().getSession();
					if (session.isConnected()) {
						// Once the newline has been added for the first connected session,
						// endsWith holds for the rest, so no widget receives it twice.
						if (!command.endsWith("\n")) {
							command += "\n";
						}
						widget.getTerminalPanel().sendStringCommands(command, current);
					}
				}
			}
		}

		if (App.getInstance().getConfig().isClearInputAfterSend()) {
			commandInput.setText("");
		}

	}

	/**
	 * Makes the content area the size of the scroll pane minus the vertical scrollbar's width: a
	 * 300 by 500 pane with a 15 pixel scrollbar gives 285 by 500.
	 */
	void resizeCommandList() {
		// The constructor calls onTabSelected before tabScrollPane and contentArea are set, and
		// this check keeps that first call from touching them.
		if (tabScrollPane != null) {
			Dimension dimension = tabScrollPane.getSize();
			dimension.width -= tabScrollPane.getVerticalScrollBar().getWidth();
			contentArea.setPreferredSize(dimension);
			contentArea.setSize(dimension);

			dimension.height = 200;

		}
	}

	public TabContainer getGroupTabs() {
		return groupTabs;
	}

	public void setGroupTabs(TabContainer groupPanel) {
		this.groupTabs = groupPanel;
	}

	/**
	 * Walks the tabs in order and returns the first list panel whose group has the given id, or
	 * null if none has it.
	 */
	public CommandListPanel findGroupPanel(int id) {
		CommandListPanel panel = null;
		ArrayList<TabInfo> tabList = groupTabs.getTabs();

		for (TabInfo tw : tabList) {
			CommandListPanel cp = (CommandListPanel) tw.content();

			if (cp.getGroup().getId() == id) {
				panel = cp;
				break;
			}
		}
		return panel;
	}

	/**
	 * The group is appended to the config list and saved before its tab is built, and the new tab
	 * goes after the existing ones.
	 */
	void addGroup(String name) {
		CommandGroup group = new CommandGroup();
		group.setName(name);

		App.getInstance().getConfig().getQuickCommands().add(group);
		App.getInstance().saveConfig();

		CommandListPanel cmdListPanel = new CommandListPanel(this, group);
		TabInfo tabWrap = groupTabs.addTab(cmdListPanel, group.getName());
		tabWrap.setUserObject(group);

	}

	/**
	 * Renames both the group the tab was holding and the config's group with the same id, then
	 * makes the config's group the tab's user object. Later removeTab and refreshGroups therefore
	 * work on the instance that is saved.
	 */
	void initTab(TabInfo tabWrap, CommandGroup group, String name) {
		group.setName(name);
		CommandGroup group2 = App.getInstance().getConfig().findGroup(group.getId());
		group2.setName(name);
		tabWrap.setTitle(name);
		tabWrap.setUserObject(group2);

		App.getInstance().saveConfig();
		// Runs after setTitle and the save, so the shown title matches the stored name.
		tabWrap.container().updateTitle(tabWrap);
	}

	public void showNewGroupDialog() {
		new TabDialog(this, false, null);
	}

	public void showRenameDialog(TabInfo tabWrap) {
		new TabDialog(this, true, tabWrap);
	}

	/**
	 * The group is removed from the config by id and saved before its tab is removed.
	 */
	public void removeTab(TabInfo tabWrap) {

		CommandGroup group = (CommandGroup) tabWrap.userObject();

		App.getInstance().getConfig().removeGroup(group.getId());
		App.getInstance().saveConfig();

		groupTabs.removeTab(tabWrap);
	}

	public void showAddCommandDialog() {
		// With no group there is nothing to add a command to.
		if (groupTabs.getSelectedTab() == null) {
			return;
		}
		new CommandDialog((CommandListPanel) groupTabs.getSelectedTab().content(), false, this, null);
	}

	/**
	 * The dialog opens on the selected group's list panel, in edit mode, for the given tab.
	 */
	public void showEditCommandDialog(TabInfo tabWrap) {
		new CommandDialog((CommandListPanel) groupTabs.getSelectedTab().content(), true, this, tabWrap);
	}

	public void applyShellDetailPanel() {
		Theme theme = App.getInstance().getThemeManager().getTheme();

		// All four widths are 0, so the border takes no space.
		Border border = BorderFactory.createMatteBorder(0, 0, 0, 0, theme.getBorderColor());
		setBorder(border);

	}

	/**
	 * Rebuilds the config's group list from the tab buttons in their current display order and
	 * saves it, so a reorder on screen becomes the saved order. It casts every child of groupTabs
	 * to TabButton.
	 */
	void refreshGroups() {
		Component[] cs = groupTabs.getComponents();

		ArrayList<CommandGroup> groupList = new ArrayList<CommandGroup>();

		for (Component component : cs) {
			TabButton cb = (TabButton) component;
			CommandListPanel cmdListPanel = (CommandListPanel) cb.getTabWrap().content();
			CommandGroup group = cmdListPanel.getGroup();
			groupList.add(group);
		}

		App.getInstance().getConfig().setGroups(groupList);
		App.getInstance().saveConfig();
	}

	@Override
	public void onTabOpened(TabEvent event) {

	}

	/**
	 * The event is not read, which lets the constructor call this with null. The selected group's
	 * id is saved, the holder is told of the new tab, and the command list is refitted.
	 */
	@Override
	public void onTabSelected(TabEvent event) {
		CommandListPanel cmdListPanel = (CommandListPanel) groupTabs.getSelectedTab().content();
		App.getInstance().getConfig().setSelectedGroupId(cmdListPanel.getGroup().getId());
		App.getInstance().saveConfig();

		if (quickCmdPanelWrap != null) {
			quickCmdPanelWrap.setSelectedTab(groupTabs.getSelectedTab());
		}
		resizeCommandList();
	}

	@Override
	public void onTabClosed(TabEvent event) {

	}

	/**
	 * Any change to the tab set or its order triggers a full rewrite of the saved group list.
	 */
	@Override
	public void onTabsChanged(TabEvent event) {
		refreshGroups();
	}

	@Override
	public void onTabContextMenu(TabEvent event) {
		MouseEvent mouseEvent = event.getMouseEvent();
		if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
			// The clicked tab is selected first because rename and delete below act on the
			// selected tab, not on the event's tab.
			groupTabs.setSelectedTab(event.getTab());
			JPopupMenu popupMenu = new JPopupMenu();

			JMenuItem menu1 = new JMenuItem("新建文件夹...");

			menu1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showNewGroupDialog();
				}
			});
			popupMenu.add(menu1);

			JMenuItem menu5 = new JMenuItem("重命名");

			menu5.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TabInfo tabWrap = groupTabs.getSelectedTab();
					showRenameDialog(tabWrap);
				}
			});
			popupMenu.add(menu5);

			JMenuItem menu6 = new JMenuItem("删除");

			menu6.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int option = JOptionPane.showConfirmDialog(QuickCmdPanel.this,
							"即将删除该分类及其包含的全部命令,删除不可撤销,是否继续?", "警告", JOptionPane.OK_CANCEL_OPTION);
					// Only OK deletes; cancelling or closing the dialog leaves the group and its
					// commands untouched.
					if (option == JOptionPane.OK_OPTION) {
						TabInfo tabWrap = groupTabs.getSelectedTab();
						removeTab(tabWrap);
					}
				}
			});
			popupMenu.add(menu6);

			popupMenu.addSeparator();

			JMenuItem menu2 = new JMenuItem("添加命令...");
			menu2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					showAddCommandDialog();
				}
			});
			popupMenu.add(menu2);

			popupMenu.show(((Component) mouseEvent.getSource()), mouseEvent.getX(), mouseEvent.getY());
		}
	}

	public QuickCmdHolder getQuickCmdPanelWrap() {
		return quickCmdPanelWrap;
	}

	public void setQuickCmdPanelWrap(QuickCmdHolder quickCmdPanelWrap) {
		this.quickCmdPanelWrap = quickCmdPanelWrap;
	}

	public TabInfo getActiveTab() {
		return activeTab;
	}

	public void setActiveTab(TabInfo defaultTabWrap) {
		this.activeTab = defaultTabWrap;

	}
}
