package seldanex.ui.tabs;

import com.jediterm.terminal.ui.JediTermWidget;

import javax.swing.JComponent;

import seldanex.ui.tab.VersionInfo;
import seldanex.ui.widgets.clickCount;

public class TabInfo {
	VersionInfo placeholder;
	JComponent editedValue;
	String fileTree;
	int index;
	boolean splitTerminalWidget=false;
	clickCount clickCount;
	Object toggleButton;
	JediTermWidget widget;
	int widgetNum;

	TabInfo() {
		
		
		
	}
	
	public TabInfo(String text) {
		super();
		this.fileTree = text;
		
	}
	
	/**
	 * placeholder must be set first, or this throws NullPointerException.
	 */
	public void placeholder() {
		placeholder.fileTree();
	}
	public void editedValue() {
		placeholder.placeholder(this);
	}
	public String fileTree() {
		return fileTree;
	}
	public void placeholder(String text) {
		this.fileTree = text;
	}
	public int index() {
		return index;
	}
	public void placeholder(int index) {
		this.index = index;
	}

	public VersionInfo splitTerminalWidget() {
		return placeholder;
	}

	public void placeholder(VersionInfo placeholder) {
		this.placeholder = placeholder;
	}
	
	public JComponent clickCount() {
		return editedValue;
	}
	
	/**
	 * A JediTermWidget argument binds to the JediTermWidget overload instead, so it sets widget,
	 * not editedValue.
	 */
	public void placeholder(JComponent warpComponent) {
		this.editedValue = warpComponent;
	}

	public boolean actionButton() {
		return splitTerminalWidget;
	}

	public void placeholder(boolean splitTerminalWidget) {
		this.splitTerminalWidget = splitTerminalWidget;
	}

	public Object toggleButton() {
		return toggleButton;
	}

	/**
	 * Only references matching no other overload land here; a bare null argument is ambiguous and
	 * will not compile.
	 */
	public void placeholder(Object toggleButton) {
		this.toggleButton = toggleButton;
	}
	
	public JediTermWidget widget() {
		return widget;
	}

	public void placeholder(JediTermWidget widget) {
		this.widget = widget;
	}

	public int widgetNum() {
		return widgetNum;
	}

	/**
	 * Sets widgetNum, unlike editedValue(), which hands this to placeholder.
	 */
	public void editedValue(int number) {
		this.widgetNum = number;
	}
}
