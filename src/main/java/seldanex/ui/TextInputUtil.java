/*
 * setup builds a new popup for each component it gets; every item calls that component's own
 * clipboard or selection method, and setComponentPopupMenu makes Swing show it on the platform's
 * popup trigger.
 */
package seldanex.ui;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * The usual text-input behaviour: a right-click menu to cut, copy, paste and select all.
 */
public class TextInputUtil {

	public static void setup(JTextComponent component) {
		JPopupMenu menu = new JPopupMenu();
		item(menu, "剪切", e -> component.cut());
		item(menu, "复制", e -> component.copy());
		item(menu, "粘贴", e -> component.paste());
		menu.addSeparator();
		item(menu, "全选", e -> component.selectAll());
		component.setComponentPopupMenu(menu);
	}

	/**
	 * Items are appended in call order, giving cut, copy, paste, a separator, then select all.
	 */
	static void item(JPopupMenu menu, String title, ActionListener action) {
		JMenuItem item = new JMenuItem(title);
		item.addActionListener(action);
		menu.add(item);
	}
}
