// Part of the chart library stand-in (not served here): the text colour and typeface that the
// legend and the axis labels share.
package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class LabelStyle {

	private int mTextColor = Color.BLACK;
	private Typeface mTypeface;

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
}
