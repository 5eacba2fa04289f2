/*
 * Holds the quick-command send options, the selected group, the divider position and the command
 * groups as instance fields with getters and setters for JSON mapping. It also holds static tuning
 * values and colours shared by the whole class. Two setters carry JSONField names, so the JSON
 * keys dividerLocation and quickCommands are read through them, matching the getters' names.
 */
package seldanex;

import java.awt.Color;
import java.util.ArrayList;

import com.alibaba.fastjson.annotation.JSONField;

import seldanex.ui.quickcmd.CommandGroup;

/** The program's configuration (quick-command options, split divider), kept as config.json by App. */
public class AppConfig {
	/**
	 * Codes stored as plain ints in sendMode, sendTarget and sendTargetDefault; nothing here
	 * restricts those fields to these values.
	 */
	public static final int SEND_MODE_ENTER = 1;
	public static final int SEND_MODE_CTRL_ENTER = 2;
	public static final int SEND_TARGET_CURRENT = 1;
	public static final int SEND_TARGET_ALL = 2;

	int sendMode = SEND_MODE_ENTER;
	int sendTarget = SEND_TARGET_CURRENT;
	int sendTargetDefault = SEND_TARGET_CURRENT;
	boolean clearInputAfterSend = true;
	boolean ignoreEmptyLine = true;
	boolean appendNewline = true;
	/**
	 * Starts at 0 until it is set or read from JSON.
	 */
	int selectedGroupId;
	int dividerLocation = 500;
	ArrayList<CommandGroup> quickCommands = new ArrayList<>();

	public int getSendMode() {
		return sendMode;
	}
	public void setSendMode(int sendMode) {
		this.sendMode = sendMode;
	}
	public int getSendTarget() {
		return sendTarget;
	}
	public void setSendTarget(int sendTarget) {
		this.sendTarget = sendTarget;
	}
	public int getSendTargetDefault() {
		return sendTargetDefault;
	}
	public void setSendTargetDefault(int sendTargetDefault) {
		this.sendTargetDefault = sendTargetDefault;
	}
	public boolean isClearInputAfterSend() {
		return clearInputAfterSend;
	}
	public void setClearInputAfterSend(boolean clearInputAfterSend) {
		this.clearInputAfterSend = clearInputAfterSend;
	}
	public boolean isIgnoreEmptyLine() {
		return ignoreEmptyLine;
	}
	public void setIgnoreEmptyLine(boolean ignoreEmptyLine) {
		this.ignoreEmptyLine = ignoreEmptyLine;
	}
	public boolean isAppendNewline() {
		return appendNewline;
	}
	public void setAppendNewline(boolean appendNewline) {
		this.appendNewline = appendNewline;
	}
	public int getSelectedGroupId() {
		return selectedGroupId;
	}
	public void setSelectedGroupId(int selectedGroupId) {
		this.selectedGroupId = selectedGroupId;
	}
	public int getDividerLocation() {
		return dividerLocation;
	}
	/** The quick-command split divider; read back by getDividerLocation(). */
	@JSONField(name = "dividerLocation")
	public void setSidebarWidth(int width) {
		this.dividerLocation = width;
	}

	public ArrayList<CommandGroup> getQuickCommands() {
		return quickCommands;
	}
	/** The quick-command groups in their new order; read back by getQuickCommands(). */
	@JSONField(name = "quickCommands")
	public void setGroups(ArrayList<CommandGroup> groups) {
		this.quickCommands = groups;
	}
	/**
	 * A linear search that returns the first group with the id, or null if none matches.
	 */
	public CommandGroup findGroup(int id) {
		for (CommandGroup group : quickCommands) {
			if (group.getId() == id) return group;
		}
		return null;
	}
	public void removeGroup(int id) {
		// Removes every group with that id, not just the first.
		quickCommands.removeIf(group -> group.getId() == id);
	}

	/**
	 * The static fields below belong to the class, so every AppConfig instance sees and changes
	 * the same values.
	 */
	public static int cacheLevel = 0b0001;
	/**
	 * 10 * 0x100000 = 10,485,760 bytes.
	 */
	public static int maxCacheBytes = 10*0x100000;//10MB
	/**
	 * 100 * 0x400 = 102,400 bytes.
	 */
	public static int chunkBytes =   100*0x400;

	public static int noLimit = -1;
	public static boolean verbose = false;
	public static boolean showToolbar = true;

	/**
	 * The fourth argument is alpha, so 150 of 255 makes the highlight partly transparent; the
	 * other colours are opaque.
	 */
	public static Color highlightColor = new Color(255,70,0,150);
	public static Color noteColor =      new Color(255,255,100);
	public static Color shadowColor =    new Color(0,0,0);
	public static Color accentColor =   new Color(255,100,215);

	/**
	 * This shares the same Color object, so assigning shadowColor later leaves linkColor
	 * unchanged.
	 */
	public static Color linkColor =   shadowColor;
	public static Color okColor = new Color(0,255,0);

	public static int retryCount =3;

	/**
	 * 10000 ms is 10 seconds; unlike the static values above, this one is final.
	 */
	public static final int timeoutMillis = 10000;
}
