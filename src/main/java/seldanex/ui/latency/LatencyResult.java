package seldanex.ui.latency;

/** One latency sample: the time a TCP connect took, in milliseconds. */
public class LatencyResult {
	int latency;

	public LatencyResult(int latency) {
		this.latency = latency;
	}

	public int getLatency() {
		return latency;
	}
}
