package seldanex;

import javax.swing.ImageIcon;

/** Loads icons from the class path, e.g. "images/folder.png". */
public class IconLoader {
	public ImageIcon loadIcon(String path) {
		return new ImageIcon(IconLoader.class.getClassLoader().getResource(path));
	}
}
