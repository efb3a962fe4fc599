/*
 * Custom view that draws two antialiased line segments and takes their positions, lengths and
 * stroke width from string resources that hold integers. It sizes itself from two more such
 * resources and scales that size down in proportion when the parent offers less room. Every value
 * is read again and parsed on each draw or measure pass, so each of these strings must be a plain
 * integer or parseInt throws NumberFormatException.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class AgeView extends View {
	private Paint paint = null;
	private int mCenterX;
	private int mCenterY;
	/**
	 * Field initializers run after the View superclass constructor, so getResources already works
	 * here; the parsed int is widened to float for setStrokeWidth.
	 */
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag = true;

	public AgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AgeView(Context mContext) {
		this(mContext, null);
	}

	public AgeView(Context mContext, AttributeSet attrs) {
		this(mContext, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int intMoiLineX = Integer.parseInt(getResources().getString(R.string.startX));
		int intMoiLineY = Integer.parseInt(getResources().getString(R.string.moiLineY));
		int intLineX = 0;
		int intLineY = 3;

		paint = new Paint();
		paint.setColor(Color.rgb(0xd9, 0xd9, 0xd9));// 设置画笔颜色
		paint.setStrokeWidth(SIZE);// 设置Paint的宽度
		paint.setAntiAlias(true); // 抗锯齿

		int ageLineX = Integer.parseInt(getResources().getString(R.string.ageLineX));
		int ageLineY = Integer.parseInt(getResources().getString(R.string.ageLineY));
		// The first segment is horizontal at y=3 and runs from startX to startX plus moiLineY.
		canvas.drawLine(intMoiLineX, intLineY, intMoiLineX + intMoiLineY, intLineY, paint);

		paint = new Paint();
		paint.setColor(Color.rgb(0xd9, 0xd9, 0xd9));// 设置画笔颜色
		paint.setStrokeWidth(SIZE);// 设置Paint的宽度
		paint.setAntiAlias(true); // 抗锯齿

		// The second segment starts at (ageLineX, 3) and runs down and to the right by ageLineY on
		// both axes; with ageLineX=10 and ageLineY=20 it goes from (10,3) to (30,23).
		canvas.drawLine(intLineX + ageLineX, intLineY, intLineX + ageLineX + ageLineY, intLineY + ageLineY, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = Integer.parseInt(getResources().getString(R.string.ageWid));
		int height = Integer.parseInt(getResources().getString(R.string.ageHei));
		int mDialWidth = width;
		int mDialHeight = height;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float widthRatio = 1.0f;
		float heightRatio = 1.0f;
		float ratio;

		// The ratio stays 1 when the parent sets no limit or offers at least the natural size;
		// otherwise it is the fraction of that size that fits.
		if (widthMode == MeasureSpec.UNSPECIFIED || widthSize >= mDialWidth) {
			widthRatio = 1.0f;
		} else {
			widthRatio = widthSize / (float) mDialWidth;
		}

		if (heightMode == MeasureSpec.UNSPECIFIED || heightSize >= mDialHeight) {
			heightRatio = 1.0f;
		} else {
			heightRatio = heightSize / (float) mDialHeight;
		}

		// The smaller ratio scales both sides so the shape keeps its proportions: natural 200x100
		// with 100 wide available and no height limit gives ratio 0.5 and asks for 100x50 before
		// resolveSize applies the specs.
		ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

		setMeasuredDimension(resolveSize((int) (mDialWidth * ratio), widthMeasureSpec),
				resolveSize((int) (mDialHeight * ratio), heightMeasureSpec));
	}

}
