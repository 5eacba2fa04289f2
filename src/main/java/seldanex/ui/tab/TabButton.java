package seldanex.ui.tab;

import javax.swing.JToggleButton;

import seldanex.ui.tabs.TabInfo;

/**
 * The button of one tab in the TabContainer; it shows the tab's title.
 */
public class TabButton extends JToggleButton {
	private static final long serialVersionUID = 1L;
	TabInfo tabWrap;

	public TabButton(TabInfo tabWrap) {
		super(tabWrap.title());
		this.tabWrap = tabWrap;
		setFocusable(false);
	}

	public TabInfo getTabWrap() {
		return tabWrap;
	}
}
