// Stand-in for WebLaF's com.alee.laf.scroll.WebScrollPane (old version): a plain Swing scroll pane;
// plain Swing draws no shade, so the shade width is not used.
package com.alee.laf.scroll;

import java.awt.Component;

import javax.swing.JScrollPane;

public class WebScrollPane extends JScrollPane {

    public WebScrollPane(Component view) {
        super(view);
    }

    public void setShadeWidth(int shadeWidth) {
    }
}
