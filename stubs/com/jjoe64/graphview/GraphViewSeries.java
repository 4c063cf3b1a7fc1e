// Stand-in for the GraphView 3 graph library, which no registry serves: a series of data points.
package com.jjoe64.graphview;

/**
 * Holds only points; the library's series also takes a description and style.
 */
public class GraphViewSeries {
	final GraphView.GraphViewData[] points;

	public GraphViewSeries(GraphView.GraphViewData[] points) {
		this.points = points;
	}
}
