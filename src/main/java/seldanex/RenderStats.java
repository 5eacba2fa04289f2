package seldanex;

/** Counts render ticks; ScaledBufferPainter ticks twice per scaled paint. */
public class RenderStats {
	static long ticks;

	public static void tick() {
		ticks++;
	}
}
