// Stand-in for the GraphView 3 graph library, which no registry serves: the bar graph, one bar
// per point rising from the lower bound.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class BarGraphView extends GraphView {
	public BarGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, RectF plot, float[] fx, float[] fy) {
		float width = plot.width() / fx.length;
		for (int i = 0; i < fx.length; i++) {
			float left = plot.left + fx[i] * (plot.width() - width);
			canvas.drawRect(left + 1, plot.bottom - fy[i] * plot.height(), left + width - 1, plot.bottom, paint);
		}
	}
}
