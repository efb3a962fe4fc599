/*
 * Chart marker that writes the touched entry's value into tvContent; the layout passed in must
 * contain that id.
 */
package com.rallemex.analyzer_hd.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.rallemex.analyzer_hd.R;

/**
 * 图表上点中的点显示它的值
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		// Concatenating with "" turns the float value into text.
		tvContent.setText("" + e.getVal());
	}
}
