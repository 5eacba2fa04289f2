/*
 * A JMenuItem built from a Swing Action; its paintComponent override only calls the inherited
 * painting.
 */
package seldanex.ui.menu;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem{
	private static final long serialVersionUID = -6946862294021244253L;

	public ActionMenuItem(Action action) {
		super(action);
	}
	
	@Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
}
