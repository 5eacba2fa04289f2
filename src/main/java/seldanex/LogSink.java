package seldanex;

/** A mouse-click action (middle or right click); its text is the label shown in the combo boxes. */
public class LogSink {
	public static final int NONE = 0;
	public static final int PASTE = 1;
	public static final int COPY = 2;
	public static final int MENU = 3;
	static final LogSink[] ACTIONS = { new LogSink(NONE, "无动作"), new LogSink(PASTE, "粘贴"),
			new LogSink(COPY, "复制"), new LogSink(MENU, "弹出菜单") };

	final int code;
	final String label;

	LogSink(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/** The action of a stored code; an unknown code is NONE. */
	public static LogSink fromCode(int code) {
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
