/*
 * Draws a fixed two-stroke figure along the bottom of the view: a horizontal line, then a line
 * rising to the right at 45 degrees. Every length, offset and preferred size is an integer string
 * read from resources on each draw or measure pass. onMeasure shrinks the preferred size
 * proportionally to fit what the parent offers, and onDraw anchors both strokes to the resulting
 * height.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class HeightView extends View {
	/**
	 * Stroke width for both lines; the field initializer runs after the View constructor, so
	 * resources are available, and a resource string that is not an integer throws
	 * NumberFormatException during construction.
	 */
	private float SIZE = Integer.parseInt(getResources().getString(
			R.string.textS));
	private Paint paint;
	private int mCenterX;
	private int mCenterY;
	private boolean mFlag = true;

	public HeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public HeightView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeightView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int startX = 0;
		int startX1 = Integer.parseInt(getResources().getString(
				R.string.startX));
		int startX2 = Integer.parseInt(getResources().getString(
				R.string.moiLineY));

		// Baseline three pixels above the bottom edge, shared by both strokes.
		int startY = this.getHeight() - 3 ;

		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		
		int stopX1 = Integer.parseInt(getResources().getString(
				R.string.heightLineX));
		int stopX2 = Integer.parseInt(getResources().getString(
				R.string.heightLineY));

		canvas.drawLine(startX1, startY, startX1 + startX2, startY, paint);

		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);

		// Starts at x = stopX1 and moves stopX2 right and stopX2 up: stopX1 = 40 and stopX2 = 20
		// end the stroke at (60, height - 23).
		canvas.drawLine(startX + stopX1, startY, startX + stopX1 + stopX2,
				startY - stopX2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mDialWidth = Integer.parseInt(getResources().getString(
				R.string.heightWid));

		int mDialHeight = Integer.parseInt(getResources().getString(
				R.string.heightHei));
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
		// The smaller factor keeps the aspect ratio: a preferred 200x100 under an AT_MOST width of
		// 100 and height of 300 gives scaleW 0.5 and scaleH 1.0, so 100x50.
		float scale = Math.min(scaleW, scaleH);
		mWidth = (int) (mDialWidth * scale);
		mHeight = (int) (mDialHeight * scale);
		// Under EXACTLY the spec size replaces the scaled size; under AT_MOST the spec size caps
		// it.
		mWidth = resolveSize(mWidth, widthMeasureSpec);
		mHeight = resolveSize(mHeight, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);

	}
	
	 
}
