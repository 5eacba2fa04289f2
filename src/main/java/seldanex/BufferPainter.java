/*
 * Callback that draws content onto a Graphics already scaled by ScaledBufferPainter.
 */
package seldanex;

import java.awt.Graphics;

public interface BufferPainter {
	void paintBuffer(Graphics g);
}
