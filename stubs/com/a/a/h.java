// Stand-in for an unavailable graph-view library: a series of data points.
package com.a.a;

public class h {
	final e[] points;

	public h(e[] points) {
		this.points = points;
	}
}
