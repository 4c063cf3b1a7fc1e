// Stand-in for the GraphView 3 graph library, which no registry serves: the line graph, a line
// between neighbouring points.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class LineGraphView extends GraphView {
	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, RectF plot, float[] fx, float[] fy) {
		paint.setStrokeWidth(3);
		for (int i = 1; i < fx.length; i++)
			canvas.drawLine(plot.left + fx[i - 1] * plot.width(), plot.bottom - fy[i - 1] * plot.height(),
					plot.left + fx[i] * plot.width(), plot.bottom - fy[i] * plot.height(), paint);
	}
}
