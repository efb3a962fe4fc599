/*
 * Draws a growable two-stroke figure near the bottom of the view: a 45-degree line rising to the
 * right, sized through setFirstLine, then a horizontal line, sized through setSenondLine. Each
 * setter stores one length and schedules a redraw, so the figure can be extended in steps. Start
 * offsets and preferred sizes are integer strings from resources, and onMeasure scales the
 * preferred size down proportionally when the parent offers less room.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class MusView extends View {
	private float SIZE = Integer.parseInt(getResources().getString(
			R.string.textS));
	private Paint paint;
	private int mCenterX;
	private int mCenterY;
	private boolean mFlag = true;
	/**
	 * Stroke lengths used by onDraw; at their initial 0 neither stroke extends from its start
	 * point.
	 */
	private int ONE = 0;
	private int TWO = 0;

	public MusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MusView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int startX = 0;
		int startX1 = 0;

		// Baseline three pixels below the bottom edge of the view.
		int startY = this.getHeight() + 3;
		paint = new Paint();
		paint.setColor(Color.rgb(30, 193, 41));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		
		int stopX1 = Integer
				.parseInt(getResources().getString(R.string.musLineX));
		int stopX2 = Integer
				.parseInt(getResources().getString(R.string.musLineY));

		// Diagonal going ONE right and ONE up; negative values flip it down and to the left.
		canvas.drawLine(startX1, startY, startX1 + ONE,  startY-ONE, paint);

		paint = new Paint();
		paint.setColor(Color.rgb(30, 193, 41));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);

		// Horizontal stroke at stopX1 above the baseline from x = stopX1; it meets the diagonal's
		// end once ONE equals stopX1, e.g. stopX1 = 30 joins them at (30, height - 27).
		canvas.drawLine(startX + stopX1, startY - stopX1, startX + stopX1
				+ TWO, startY - stopX1, paint);

	}

	/**
	 * Uses postInvalidate, so callers on a worker thread can drive the figure; drawing happens
	 * afterwards on the UI thread.
	 */
	public synchronized void setFirstLine(int num) {
		this.ONE = num;
		postInvalidate();
	}

	public synchronized void setSenondLine(int num) {
		this.TWO = num;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mDialWidth = Integer.parseInt(getResources().getString(
				R.string.musWid));

		int mDialHeight = Integer.parseInt(getResources().getString(
				R.string.musHei));
		// get the mode of width and height
		int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		// current view width and height
		int mWidth = mWidthSize;
		int mHeight = mHeightSize;

		// default scale is 1.0 , means not scale
		float scaleW = 1.0f;
		float scaleH = 1.0f;
		// EXACTLY or AT_MOST need care
		if (mWidthMode != MeasureSpec.UNSPECIFIED && mWidthSize < mDialWidth)
			scaleW = mWidthSize * 1.0f / mDialWidth;
		if (mHeightMode != MeasureSpec.UNSPECIFIED
				&& mHeightSize < mDialHeight)
			scaleH = mHeightSize * 1.0f / mDialHeight;
		// The smaller factor preserves the aspect ratio; resolveSize then lets an EXACTLY spec
		// override the result and an AT_MOST spec cap it.
		float scale = Math.min(scaleW, scaleH);
		mWidth = (int) (mDialWidth * scale);
		mHeight = (int) (mDialHeight * scale);
		mWidth = resolveSize(mWidth, widthMeasureSpec);
		mHeight = resolveSize(mHeight, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);

	}
	
	
}
