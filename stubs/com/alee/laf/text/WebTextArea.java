// Stand-in for WebLaF's com.alee.laf.text.WebTextArea: a plain Swing text area that shows an input
// prompt while it is empty.
package com.alee.laf.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;

public class WebTextArea extends JTextArea {

    private String inputPrompt;

    public WebTextArea() {
    }

    public void setInputPrompt(String inputPrompt) {
        this.inputPrompt = inputPrompt;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (inputPrompt != null && getDocument().getLength() == 0) {
            Insets i = getInsets();
            g.setColor(Color.GRAY);
            g.drawString(inputPrompt, i.left, i.top + g.getFontMetrics().getAscent());
        }
    }
}
