// Stand-in for the chart engine's XYSeries (not served here): a titled list of x/y points.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {

	private String mTitle;
	private ArrayList<double[]> mPoints = new ArrayList<double[]>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public int getItemCount() {
		return mPoints.size();
	}

	public double getX(int index) {
		return mPoints.get(index)[0];
	}

	public double getY(int index) {
		return mPoints.get(index)[1];
	}
}
