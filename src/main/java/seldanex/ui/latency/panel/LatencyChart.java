/*
 * Keeps up to SAMPLES latency values for each config id. paintComponent hands the Graphics to a
 * ScaledBufferPainter built with this panel as its BufferPainter, and paintBuffer draws a frame
 * and one line per config id.
 */
package seldanex.ui.latency.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import seldanex.BufferPainter;
import seldanex.ScaledBufferPainter;
import seldanex.ui.latency.LatencyResult;

/** Latency history chart: the last samples of each connection as a line, scaled to the highest. */
public class LatencyChart extends JPanel implements BufferPainter {
	private static final long serialVersionUID = 1L;
	static final int SAMPLES = 60;
	HashMap<String, List<Integer>> latencies = new HashMap<>();
	ScaledBufferPainter painter = new ScaledBufferPainter(this, this);

	public void update(LatencyResult result, String configId) {
		List<Integer> values = latencies.computeIfAbsent(configId, k -> new ArrayList<>());
		values.add(result.getLatency());
		// Once a 61st value arrives, the oldest is dropped, so each list holds at most 60 values.
		if (values.size() > SAMPLES) {
			values.remove(0);
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		painter.paintScaled(g);
	}

	@Override
	public void paintBuffer(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(0, 0, w - 1, h - 1);
		g.setColor(new Color(20, 80, 130));
		for (List<Integer> values : latencies.values()) {
			// Each line is scaled by its own highest value, and max is at least 1, so all-zero
			// samples still avoid a division by zero.
			int max = Math.max(1, values.stream().mapToInt(Integer::intValue).max().orElse(1));
			for (int i = 1; i < values.size(); i++) {
				// x steps by w/60 per sample; y = h-2 - v*(h-4)/max. For example, h=55, max=100
				// and v=50 give 53-25=28, with the highest value at y=2 and zero at y=53.
				g.drawLine((i - 1) * w / SAMPLES, h - 2 - values.get(i - 1) * (h - 4) / max, i * w / SAMPLES,
						h - 2 - values.get(i) * (h - 4) / max);
			}
		}
	}
}
