// Stand-in for the chart engine's XYSeriesRenderer (not served here): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int mColor = Color.BLUE;
	private PointStyle mPointStyle = PointStyle.POINT;
	private boolean mFillPoints;
	private float mLineWidth = 1;

	public void setColor(int color) {
		mColor = color;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}
}
