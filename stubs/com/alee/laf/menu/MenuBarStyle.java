// Stand-in for WebLaF's com.alee.laf.menu.MenuBarStyle (old version): the styles of a WebMenuBar.
package com.alee.laf.menu;

public enum MenuBarStyle {
    standalone
}
