// Stand-in for WebLaF's com.alee.laf.menu.WebMenuBar (old version): a plain Swing menu bar; a
// standalone bar gets a thin line border.
package com.alee.laf.menu;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;

public class WebMenuBar extends JMenuBar {

    public WebMenuBar() {
    }

    public void setMenuBarStyle(MenuBarStyle style) {
        setBorder(style == MenuBarStyle.standalone ? BorderFactory.createLineBorder(new Color(220, 220, 220)) : null);
    }
}
