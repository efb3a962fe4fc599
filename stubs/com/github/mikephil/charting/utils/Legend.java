// Stand-in for the chart library's Legend (not served here): how the chart's legend looks.
package com.github.mikephil.charting.utils;

public class Legend extends LabelStyle {

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private LegendForm mForm = LegendForm.SQUARE;
	private float mFormSize = 8f;

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendForm getForm() {
		return mForm;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public float getFormSize() {
		return mFormSize;
	}
}
