package seldanex.ui.tab;

/**
 * Told what happens to the tabs of a TabContainer.
 */
public interface TabListener {

	void onTabOpened(TabEvent event);

	void onTabSelected(TabEvent event);

	void onTabClosed(TabEvent event);

	void onTabsChanged(TabEvent event);

	void onTabContextMenu(TabEvent event);
}
