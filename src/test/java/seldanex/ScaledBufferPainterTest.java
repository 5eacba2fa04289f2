/*
 * Checks that ScaledBufferPainter, given a Graphics2D scaled by 2, paints a 100x50 component
 * through a 200x100 device-pixel buffer, hands its paint code a Graphics scaled by 2, and leaves
 * the caller's transform as it found it.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ScaledBufferPainterTest {
	@Test
	void paintsThroughADevicePixelBufferWithAScaledGraphics() {
		JPanel component = new JPanel();
		component.setSize(100, 50);
		double[] painterScale = new double[1];
		ScaledBufferPainter painter = new ScaledBufferPainter(component, g -> {
			painterScale[0] = ((Graphics2D) g).getTransform().getScaleX();
			g.setColor(Color.RED);
			g.fillRect(50, 0, 50, 50); // the right half, in component units
		});
		// The red rectangle covers component x 50 to 100, which at scale 2 is device x 100 to 200.
		// So pixel (199, 99) is red, and (99, 99), just left of it, is not.
		BufferedImage screen = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		g.scale(2, 2);
		painter.paintScaled(g);
		assertEquals(2.0, painterScale[0]);
		assertEquals(200, painter.buffer.getWidth());
		assertEquals(100, painter.buffer.getHeight());
		assertEquals(Color.RED.getRGB(), screen.getRGB(199, 99));
		assertEquals(new Color(254, 254, 254).getRGB(), screen.getRGB(99, 99));
		assertEquals(2.0, g.getTransform().getScaleX());
	}
}
