// Stand-in for an unavailable graph-view library: one data point.
package com.a.a;

public class e {
	final double x, y;

	public e(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
