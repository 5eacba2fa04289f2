// Stand-in for WebLaF's com.alee.laf.label.WebLabel: a plain Swing label.
package com.alee.laf.label;

import javax.swing.JLabel;

public class WebLabel extends JLabel {

    public WebLabel(String text) {
        super(text);
    }
}
