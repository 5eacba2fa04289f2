package seldanex;

import java.awt.Color;

/** The current look of the panels. */
public class Theme {
	Color borderColor = new Color(200, 200, 200);

	public Color getBorderColor() {
		return borderColor;
	}
}
