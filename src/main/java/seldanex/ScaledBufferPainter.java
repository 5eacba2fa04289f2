/*
 * Paints a component through an off-screen image sized in device pixels, so HiDPI output is drawn
 * at full resolution and then copied 1:1. paintScaled reads the scale from the incoming transform
 * and reuses the buffer while the pixel size is unchanged. It clears the buffer to near-white and
 * lets the BufferPainter draw in component units. Finally it restores the caller's transform.
 */
package seldanex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class ScaledBufferPainter {
	BufferPainter painter;
	BufferedImage buffer = null;
	Component component;
	Dimension size = new Dimension(); // for buffer
	static boolean verbose=false;

	public ScaledBufferPainter(Component component, BufferPainter painter) {
		this.component = component;
		this.painter= painter;
	}

	public void paintScaled(Graphics g) {
		Graphics2D s2d = (Graphics2D)g;
		AffineTransform old = s2d.getTransform();
		// Only the X scale is read; for example, a 200-wide component at scale 1.5 needs a
		// 300-pixel buffer.
		float hidpiScale = (float)s2d.getTransform().getScaleX();
		RenderStats.tick();
		FileUtil.setScale(hidpiScale);
		int iw = (int)(component.getWidth()*hidpiScale);
		int ih = (int)(component.getHeight()*hidpiScale);
		if(buffer==null) {
			buffer = FileUtil.createImage(iw, ih);
		} else if(iw != size.width  ||  ih != size.height) {
			buffer = FileUtil.createImage(iw, ih);
			size.width = iw;
			size.height = ih;
		}

		RenderStats.tick();
		AffineTransform aff3 = new AffineTransform(hidpiScale,0,0,hidpiScale,0,0);
		Graphics2D graphics = (Graphics2D)buffer.getGraphics();
		// Scaling this graphics lets the painter use component coordinates while it fills every
		// device pixel.
		graphics.setTransform(aff3);
		Color color = graphics.getColor();
		graphics.setColor(new Color(254,254,254));
		graphics.fillRect(0, 0,  component.getWidth(), component.getHeight());
		graphics.setColor(color);
		painter.paintBuffer(graphics);
        graphics.dispose();
		// Draw the buffer unscaled, keeping only the original translation
		AffineTransform affineTransform = new AffineTransform(1, 0, 0, 1, old.getTranslateX(), old.getTranslateY());
		s2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		s2d.setTransform(affineTransform);
		s2d.drawImage(buffer, 0,0, null);
		// Restoring the original transform keeps later painting on g unaffected.
		s2d.setTransform(old);
	}


}
