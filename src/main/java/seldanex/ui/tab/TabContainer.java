package seldanex.ui.tab;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.function.BiConsumer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import seldanex.ui.tabs.TabInfo;

/**
 * A tab container: a row of TabButtons (its only children) and a content area (TabStrip, shown
 * elsewhere) holding the selected tab's component. A click on a button selects its tab, a right
 * click asks the listeners for a context menu.
 */
public class TabContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	ArrayList<TabInfo> tabs = new ArrayList<>();
	ArrayList<TabListener> listeners = new ArrayList<>();
	TabInfo selectedTab;
	TabStrip contentArea = new TabStrip();
	JScrollPane scrollPane;

	public TabContainer() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}

	/** Registers a tab listener. */
	public void addTabListener(TabListener listener) {
		listeners.add(listener);
	}

	public void setSideVisible(boolean visible) {
		setVisible(visible);
	}

	public TabInfo addTab(JComponent content, String title) {
		TabInfo tab = new TabInfo(title);
		tab.setContent(content);
		tab.setContainer(this);
		TabButton button = new TabButton(tab);
		button.addActionListener(e -> {
			setSelectedTab(tab);
			fire(TabListener::onTabSelected, tab, null);
		});
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					fire(TabListener::onTabContextMenu, tab, e);
				}
			}
		});
		tabs.add(tab);
		add(button);
		refreshButtons();
		if (selectedTab == null) {
			setSelectedTab(tab);
			fire(TabListener::onTabSelected, tab, null);
		}
		fire(TabListener::onTabOpened, tab, null);
		fire(TabListener::onTabsChanged, tab, null);
		return tab;
	}

	public void removeTab(TabInfo tab) {
		remove(button(tab));
		tabs.remove(tab);
		if (tab == selectedTab) {
			setSelectedTab(tabs.isEmpty() ? null : tabs.get(0));
			if (selectedTab != null) {
				fire(TabListener::onTabSelected, selectedTab, null);
			}
		}
		refreshButtons();
		fire(TabListener::onTabClosed, tab, null);
		fire(TabListener::onTabsChanged, tab, null);
	}

	public void setSelectedTab(TabInfo tab) {
		selectedTab = tab;
		for (Component c : getComponents()) {
			((TabButton) c).setSelected(((TabButton) c).getTabWrap() == tab);
		}
		contentArea.removeAll();
		if (tab != null) {
			contentArea.add(tab.content());
		}
		if (scrollPane != null) {
			scrollPane.getViewport().setViewPosition(new Point());
		}
		contentArea.revalidate();
		contentArea.repaint();
	}

	public TabInfo getSelectedTab() {
		return selectedTab;
	}

	public ArrayList<TabInfo> getTabs() {
		return tabs;
	}

	/** The content area showing the selected tab's component. */
	public TabStrip getContentArea() {
		return contentArea;
	}

	/** The scroll pane around the content area; a newly selected tab is shown from its top. */
	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** Lays out and repaints the tab buttons. */
	public void refreshButtons() {
		revalidate();
		repaint();
	}

	/** Shows the tab's title again after it changed. */
	public void updateTitle(TabInfo tab) {
		button(tab).setText(tab.title());
		refreshButtons();
	}

	/** Room for one row of buttons even while there are none, so the empty strip can be right-clicked. */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.max(size.height, 30);
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(0, getPreferredSize().height);
	}

	TabButton button(TabInfo tab) {
		for (Component c : getComponents()) {
			if (((TabButton) c).getTabWrap() == tab) {
				return (TabButton) c;
			}
		}
		return null;
	}

	void fire(BiConsumer<TabListener, TabEvent> call, TabInfo tab, MouseEvent e) {
		for (TabListener listener : new ArrayList<>(listeners)) {
			call.accept(listener, new TabEvent(tab, e));
		}
	}
}
