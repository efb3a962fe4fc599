// Stand-in for the chart library's MarkerView (not served here): a view from a layout that the
// chart draws over the touched entry.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

	private float mXOffset;
	private float mYOffset;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		// measured and laid out here, so its size is known before it is drawn
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	/** Fills the view for the entry of data set dataSetIndex before it is drawn. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Moves the marker by these pixels from the entry's point. */
	public void setOffsets(float x, float y) {
		mXOffset = x;
		mYOffset = y;
	}

	/** Draws the marker with its offsets applied to the point (posX, posY). */
	public void draw(Canvas canvas, float posX, float posY) {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.save();
		canvas.translate(posX + mXOffset, posY + mYOffset);
		draw(canvas);
		canvas.restore();
	}
}
