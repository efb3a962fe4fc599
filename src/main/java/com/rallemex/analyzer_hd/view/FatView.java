/*
 * Draws two line segments in one fixed color, with lengths set at runtime through setFirstLine and
 * setSenondLine; each setter stores its length and posts a redraw. The stroke width, an offset and
 * the natural size come from integer string resources. onMeasure shrinks that natural size in
 * proportion when the parent offers less space.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer_hd.R;

public class FatView extends View {
	private Paint paint = null;
	private int mCenterX;
	private int mCenterY;
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag = true;
	
	/**
	 * Both lengths start at 0, so each segment is a single point until its setter runs.
	 */
	private int ONE;
	private int TWO;

	public FatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FatView(Context mContext) {
		this(mContext, null);
	}

	public FatView(Context mContext, AttributeSet attrs) {
		this(mContext, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int intLineX = 0;
		int intLineY = -3;

		paint = new Paint();
		paint.setColor(Color.rgb(0xE3, 0xC4, 0x34));// 设置画笔颜色
		paint.setStrokeWidth(SIZE);// 设置Paint的宽度
		paint.setAntiAlias(true); // 抗锯齿
		
		int fatLineX = Integer.parseInt(getResources().getString(R.string.fatLineX));
		Integer.parseInt(getResources().getString(R.string.fatlineY));
		
		// The first segment runs down and to the right from (0,-3) by ONE on both axes; with
		// ONE=20 it ends at (20,17).
		canvas.drawLine(intLineX, intLineY, intLineX + ONE, intLineY + ONE, paint);
		
		paint = new Paint();
		paint.setColor(Color.rgb(0xE3, 0xC4, 0x34));// 设置画笔颜色
		paint.setStrokeWidth(SIZE);// 设置Paint的宽度
		paint.setAntiAlias(true); // 抗锯齿
		
		// The second segment is horizontal at y = fatLineX - 3, starting at x = fatLineX and
		// running TWO to the right; with fatLineX=20 and TWO=50 it runs from (20,17) to (70,17),
		// so it begins where the first ends when ONE equals fatLineX.
		canvas.drawLine(intLineX + fatLineX, intLineY + fatLineX, intLineX + fatLineX + TWO, intLineY + fatLineX, paint);

	}
	
	/**
	 * Can be called from any thread, since postInvalidate schedules the redraw on the UI thread.
	 */
	public synchronized void setFirstLine(int num){
		ONE = num;
		postInvalidate();
	}
	
	public synchronized void setSenondLine(int num) {
		TWO = num;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = Integer.parseInt(getResources().getString(R.string.fatWid));
		int height = Integer.parseInt(getResources().getString(R.string.fatHei));
		int mDialWidth = width;
		int mDialHeight = height;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float widthRatio = 1.0f;
		float heightRatio = 1.0f;
		float ratio;

		// The ratio is 1 unless the parent limits a side below the resource value; the smaller
		// ratio scales both sides, so a natural 300x60 with 150 wide available asks for 150x30.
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

		ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

		setMeasuredDimension(resolveSize((int) (mDialWidth * ratio), widthMeasureSpec),
				resolveSize((int) (mDialHeight * ratio), heightMeasureSpec));
	}

}
