/*
 * Pairs a real sleep timestamp with its shifted chart X position.
 */
package unnamed;

final class AxisMarker {
	long startMillis;
	long axisX;

	private AxisMarker() {
	}

	AxisMarker(byte ignored) {
		this();
	}
}
