/*
 * Draws a fixed two-stroke figure along the top of the view: a horizontal line, then a line
 * descending to the right at 45 degrees. Lengths, offsets and preferred sizes are integer strings
 * read from resources, with the horizontal length taken from the moiLineY entry. onMeasure shrinks
 * the preferred size proportionally to fit the parent, and the strokes' position does not depend
 * on the view's height.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class SexView extends View {
	/**
	 * Stroke width for both lines, read once per instance after the View constructor has run; a
	 * resource string that is not an integer throws NumberFormatException at construction.
	 */
	private float SIZE = Integer.parseInt(getResources().getString(
			R.string.textS));
	private Paint paint;
	private int mCenterX;
	private int mCenterY;
	private boolean mFlag = true;

	public SexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SexView(Context context) {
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

		// Baseline three pixels below the top edge, shared by both strokes.
		int startY = 3;

		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		
		int stopX1 = Integer.parseInt(getResources().getString(
				R.string.sexLineX));
		int stopX2 = Integer.parseInt(getResources().getString(
				R.string.sexLineY));

		canvas.drawLine(startX1, startY, startX1 + startX2, startY, paint);

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		// Moves stopX2 right and stopX2 down from (stopX1, 3): stopX1 = 40 and stopX2 = 20 end the
		// stroke at (60, 23).
		canvas.drawLine(startX + stopX1, startY, startX + stopX1 + stopX2,
				startY + stopX2, paint);

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mDialWidth = Integer.parseInt(getResources().getString(
				R.string.sexWei));

		int mDialHeight = Integer.parseInt(getResources().getString(
				R.string.sexHei));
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
		// Taking the smaller factor keeps the aspect ratio: a preferred 300x100 under an AT_MOST
		// width of 150 gives scale 0.5, so 150x50.
		float scale = Math.min(scaleW, scaleH);
		mWidth = (int) (mDialWidth * scale);
		mHeight = (int) (mDialHeight * scale);
		// An EXACTLY spec replaces the scaled size; an AT_MOST spec only caps it.
		mWidth = resolveSize(mWidth, widthMeasureSpec);
		mHeight = resolveSize(mHeight, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);

	}
}
