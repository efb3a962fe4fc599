// Stand-in for the chart library's XLabels (not served here): how the x axis labels look.
package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private int mTextColor = Color.BLACK;
	private Typeface mTypeface;
	private XLabelPosition mPosition = XLabelPosition.TOP;

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}

	public XLabelPosition getPosition() {
		return mPosition;
	}
}
