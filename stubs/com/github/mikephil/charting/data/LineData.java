// Stand-in for the chart library's LineData (not served here): the x labels and the line data sets
// drawn over them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {

	private ArrayList<String> mXVals;
	private ArrayList<LineDataSet> mDataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return mDataSets;
	}

	public float getYMax() {
		float max = 0;
		boolean first = true;
		for (LineDataSet set : mDataSets) {
			for (Entry e : set.getYVals()) {
				if (first || e.getVal() > max) {
					max = e.getVal();
					first = false;
				}
			}
		}
		return max;
	}

	public float getYMin() {
		float min = 0;
		boolean first = true;
		for (LineDataSet set : mDataSets) {
			for (Entry e : set.getYVals()) {
				if (first || e.getVal() < min) {
					min = e.getVal();
					first = false;
				}
			}
		}
		return min;
	}
}
