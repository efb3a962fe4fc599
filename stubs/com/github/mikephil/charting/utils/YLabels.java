// Stand-in for the chart library's YLabels (not served here): how many y axis labels and how they
// look.
package com.github.mikephil.charting.utils;

public class YLabels extends LabelStyle {

	private int mLabelCount = 6;

	public void setLabelCount(int count) {
		mLabelCount = count;
	}

	public int getLabelCount() {
		return mLabelCount;
	}
}
