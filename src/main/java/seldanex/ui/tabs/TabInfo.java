/*
 * Holds the state of one tab: its title, position, content component, a terminal widget with its
 * number, a flag and any user object. It forwards title and button refreshes to its container,
 * which has to be set through setContainer before either call.
 */
package seldanex.ui.tabs;

import com.jediterm.terminal.ui.JediTermWidget;

import javax.swing.JComponent;

import seldanex.ui.tab.TabContainer;
import seldanex.ui.widgets.clickCount;

public class TabInfo {
	TabContainer container;
	JComponent content;
	String title;
	int index;
	boolean splitTerminalWidget=false;
	clickCount clickCount;
	Object userObject;
	JediTermWidget widget;
	int widgetNum;

	/**
	 * Leaves every field at its default: references null, index and widgetNum 0, and the flag
	 * false.
	 */
	TabInfo() {
		
		
		
	}
	
	/**
	 * Sets only the title; the container, content and widget stay null until their setters run.
	 */
	public TabInfo(String text) {
		super();
		this.title = text;
		
	}
	
	/**
	 * The container must be set first, or this throws NullPointerException.
	 */
	public void refreshButtons() {
		container.refreshButtons();
	}
	public void updateTitle() {
		// Passes this tab so the container knows which title to update.
		container.updateTitle(this);
	}
	public String title() {
		return title;
	}
	public void setTitle(String text) {
		this.title = text;
	}
	public int index() {
		return index;
	}
	/**
	 * Stores the index as given, with no range check against the container.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public TabContainer container() {
		return container;
	}

	public void setContainer(TabContainer container) {
		this.container = container;
	}
	
	public JComponent content() {
		return content;
	}
	
	public void setContent(JComponent warpComponent) {
		this.content = warpComponent;
	}

	/**
	 * Returns the splitTerminalWidget flag, which only placeholder changes and which starts false.
	 */
	public boolean actionButton() {
		return splitTerminalWidget;
	}

	public void placeholder(boolean splitTerminalWidget) {
		this.splitTerminalWidget = splitTerminalWidget;
	}

	public Object userObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	
	public JediTermWidget widget() {
		return widget;
	}

	public void setWidget(JediTermWidget widget) {
		this.widget = widget;
	}

	public int widgetNum() {
		return widgetNum;
	}

	public void setWidgetNum(int number) {
		this.widgetNum = number;
	}
}
