/*
 * Fonts and colours kept in public static fields, so any panel can read or reassign them; both
 * fonts are plain 12-point sans-serif.
 */
package seldanex;

import java.awt.Color;
import java.awt.Font;

/** Fonts and colours shared by the panels. */
public class AppTheme {
	public static Font LABEL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	public static Color LABEL_FOREGROUND = new Color(60, 60, 60);
	public static Color selectionBackground = new Color(200, 220, 245);
	public static Color selectionForeground = Color.BLACK;
	public static Font headerFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
}
