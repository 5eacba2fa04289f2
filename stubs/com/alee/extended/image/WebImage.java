// Stand-in for WebLaF's com.alee.extended.image.WebImage: a plain Swing component showing one image.
package com.alee.extended.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class WebImage extends JComponent {

    private Image image;

    public WebImage() {
    }

    public void setImage(Image image) {
        this.image = image;
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return image == null ? new Dimension(0, 0) : new Dimension(image.getWidth(null), image.getHeight(null));
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (image != null) {
            // Always drawn at the left edge and centred only vertically; WebLaF's WebImage places
            // it by its alignments.
            g.drawImage(image, 0, (getHeight() - image.getHeight(null)) / 2, null);
        }
    }
}
