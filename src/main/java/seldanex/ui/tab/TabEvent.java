package seldanex.ui.tab;

import java.awt.event.MouseEvent;

import seldanex.ui.tabs.TabInfo;

/**
 * A tab and, for a context-menu request, the mouse event on its button.
 */
public class TabEvent {
	TabInfo tab;
	MouseEvent mouseEvent;

	public TabEvent(TabInfo tab, MouseEvent mouseEvent) {
		this.tab = tab;
		this.mouseEvent = mouseEvent;
	}

	public TabInfo getTab() {
		return tab;
	}

	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}
}
