package seldanex;

/** Gives the current Theme. */
public class ThemeManager {
	Theme theme = new Theme();

	public Theme getTheme() {
		return theme;
	}
}
