package seldanex;

/** A mouse-click action (middle or right click); its text is the label shown in the combo boxes. */
public class ClickAction {
	public static final int NONE = 0;
	public static final int PASTE = 1;
	public static final int COPY = 2;
	public static final int MENU = 3;
	static final ClickAction[] ACTIONS = { new ClickAction(NONE, "无动作"), new ClickAction(PASTE, "粘贴"),
			new ClickAction(COPY, "复制"), new ClickAction(MENU, "弹出菜单") };

	final int code;
	final String label;

	ClickAction(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/** The action of a stored code; an unknown code is NONE. */
	public static ClickAction fromCode(int code) {
		return code >= 0 && code < ACTIONS.length ? ACTIONS[code] : ACTIONS[NONE];
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
