/*
 * Draws a growable two-stroke figure near the bottom of the view: a 45-degree line rising to the
 * right, sized by setFirstLine, then a horizontal line, sized by setSenondLine. Each setter stores
 * its length and requests a redraw, so callers can extend the figure step by step. Offsets and
 * preferred sizes come from integer resource strings, and onMeasure shrinks the preferred size
 * proportionally to fit the parent.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class MoiView extends View {
	private float SIZE = Integer.parseInt(getResources().getString(
			R.string.textS));
	private Paint paint;
	private int mCenterX;
	private int mCenterY;
	private boolean mFlag = true;
	/**
	 * Lengths of the diagonal and horizontal strokes; both start at 0, so neither stroke extends
	 * from its start point until a setter runs.
	 */
	private int ONE = 0;
	private int TWO = 0;

	public MoiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MoiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoiView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int startX = 0;
		int startX1 = 0;

		// Baseline three pixels below the bottom edge.
		int startY = this.getHeight() + 3;
		paint = new Paint();
		paint.setColor(Color.rgb(38, 222, 198));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);

		int stopX1 = Integer
				.parseInt(getResources().getString(R.string.moiLineX));
		int stopX2 = Integer
				.parseInt(getResources().getString(R.string.moiLineY));

		// Moves ONE right and ONE up from the baseline; a negative value points the stroke down
		// and to the left.
		canvas.drawLine(startX1, startY, startX1 + ONE, startY - ONE, paint);

		paint = new Paint();
		paint.setColor(Color.rgb(38, 222, 198));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);

		// Horizontal stroke at stopX1 above the baseline, starting at x = stopX1, which is where
		// the diagonal ends once ONE equals stopX1: stopX1 = 50 joins them at (50, height - 47).
		canvas.drawLine(startX + stopX1, startY - stopX1, startX + stopX1
				+ TWO, startY - stopX1, paint);
	}

	/**
	 * postInvalidate lets this be called from a thread other than the UI thread; the redraw runs
	 * later on the UI thread.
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
				R.string.moiWid));

		int mDialHeight = Integer.parseInt(getResources().getString(
				R.string.moiHei));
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
		// The smaller factor keeps the aspect ratio; resolveSize then lets an EXACTLY spec replace
		// the result and an AT_MOST spec cap it.
		float scale = Math.min(scaleW, scaleH);
		mWidth = (int) (mDialWidth * scale);
		mHeight = (int) (mDialHeight * scale);
		mWidth = resolveSize(mWidth, widthMeasureSpec);
		mHeight = resolveSize(mHeight, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);

	}

}
