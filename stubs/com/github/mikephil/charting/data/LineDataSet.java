// Stand-in for the chart library's LineDataSet (not served here): the entries of one line and how
// the line is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;

public class LineDataSet {

	private ArrayList<Entry> mYVals;
	private String mLabel;
	private float mLineWidth = 1f;
	private float mCircleSize = 3f;
	private int mColor = Color.BLACK;
	private int mCircleColor = Color.BLACK;
	private int mHighLightColor = Color.BLACK;
	private boolean mDrawCircles = true;
	private DashPathEffect mDashPathEffect;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public ArrayList<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setDrawCircles(boolean enabled) {
		mDrawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return mDrawCircles;
	}

	/** Draws the line in dashes of lineLength with gaps of spaceLength, starting at phase. */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	/** The dash pattern, or null for a solid line. */
	public DashPathEffect getDashPathEffect() {
		return mDashPathEffect;
	}

	public boolean isDashedLineEnabled() {
		return mDashPathEffect != null;
	}
}
