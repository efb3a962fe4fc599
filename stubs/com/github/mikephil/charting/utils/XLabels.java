// Stand-in for the chart library's XLabels (not served here): how the x axis labels look.
package com.github.mikephil.charting.utils;

public class XLabels extends LabelStyle {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.TOP;

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}

	public XLabelPosition getPosition() {
		return mPosition;
	}
}
