// Stand-in for an unavailable graph-view library: the line graph, a line between neighbouring
// points.
package com.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class k extends b {
	public k(Context context, String title) {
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
