// Stand-in for the GraphView 3 graph library, which no registry serves: a view that draws a
// title, vertical and horizontal labels and one data series within manual vertical bounds and the
// x range of the points.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Extends View here and draws everything itself, while GraphView 3 extends LinearLayout with child
 * views.
 */
public abstract class GraphView extends View {
	/** One data point. */
	public static class GraphViewData {
		final double x, y;

		public GraphViewData(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	private final String title;
	private GraphViewSeries series;
	private String[] horizontalLabels = {};
	private String[] verticalLabels = {};
	/**
	 * Both default to 0, so without setManualYAxisBounds the points scale to 0..1, while the
	 * library fits to the data.
	 */
	private double maxY, minY;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Replaces any earlier series; the library keeps a list and draws each one.
	 */
	public void addSeries(GraphViewSeries series) {
		this.series = series;
		invalidate();
	}

	public void setHorizontalLabels(String[] labels) {
		horizontalLabels = labels;
		invalidate();
	}

	public void setVerticalLabels(String[] labels) {
		verticalLabels = labels;
		invalidate();
	}

	/** Manual vertical bounds. */
	public void setManualYAxisBounds(double max, double min) {
		maxY = max;
		minY = min;
		invalidate();
	}

	/** Draws the points, given as fractions (0..1) of the x range and of the vertical bounds. */
	protected abstract void drawSeries(Canvas canvas, RectF plot, float[] fx, float[] fy);

	@Override
	protected void onDraw(Canvas canvas) {
		float text = paint.getTextSize();
		float labelWidth = 0;
		for (String label : verticalLabels)
			labelWidth = Math.max(labelWidth, paint.measureText(label));
		RectF plot = new RectF(labelWidth + text, 2 * text, getWidth() - text, getHeight() - 2 * text);

		paint.setColor(Color.LTGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, getWidth() / 2f, text * 1.2f, paint);
		for (int i = 0; i < horizontalLabels.length; i++) {
			float x = horizontalLabels.length == 1 ? plot.centerX()
					: plot.left + plot.width() * i / (horizontalLabels.length - 1);
			canvas.drawText(horizontalLabels[i], x, getHeight() - text * 0.5f, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < verticalLabels.length; i++) {
			float y = verticalLabels.length == 1 ? plot.centerY()
					: plot.top + plot.height() * i / (verticalLabels.length - 1);
			canvas.drawText(verticalLabels[i], plot.left - text / 2, y + text / 3, paint);
			canvas.drawLine(plot.left, y, plot.right, y, paint);
		}

		if (series == null || series.points.length == 0)
			return;
		double minX = series.points[0].x, maxX = minX;
		for (GraphViewData p : series.points) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
		}
		double rangeX = maxX > minX ? maxX - minX : 1;
		double rangeY = maxY > minY ? maxY - minY : 1;
		float[] fx = new float[series.points.length];
		float[] fy = new float[series.points.length];
		for (int i = 0; i < fx.length; i++) {
			fx[i] = (float) ((series.points[i].x - minX) / rangeX);
			fy[i] = (float) ((series.points[i].y - minY) / rangeY);
		}
		paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		drawSeries(canvas, plot, fx, fy);
	}
}
