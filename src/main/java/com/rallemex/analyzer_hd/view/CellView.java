/*
 * Custom view that paints a background bitmap, six labelled metrics with their values, and turns
 * single taps on rectangular hotspots into broadcasts. setValue stores the value strings and
 * schedules a redraw; onDraw adds a unit suffix to each non-empty value except Bmi. Every text
 * position and hotspot bound is read from integer string resources on each pass. onTouchEvent
 * passes every event to a GestureDetector, whose onSingleTapUp callback sends the same Intent with
 * a "pos" extra from 1 to 6. onMeasure scales the background's intrinsic size down to fit.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.util.LogUtil;

public class CellView extends View implements GestureDetector.OnGestureListener {
	private static final String TAG = "CellView";
	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	/**
	 * 背景图
	 */
    private Drawable mDraw_back;
    
    /**
     * 背景图的高和宽
     */
    private int mWidth_draw, mHeight_draw;
    /**
     * The values start empty, so onDraw shows nothing for them until setValue runs; the first five
     * must not be null afterwards, because onDraw calls equals on them.
     */
    private String mMoi = "";
    private String mVis = "";
    private String mMus = "";
    private String mWei = "";
    private String mFat = "";
    private String mBmi = "";
    
    /**
     * 意图
     */
    private Intent mIntent;
    
    /**
     * Built with this view as its listener, so the gesture callbacks in this class receive what it
     * detects.
     */
    private GestureDetector detector;
    
    /**
     * A single Intent is reused for every tap; each match overwrites its "pos" extra before
     * sending.
     */
    private void initialize(Context context, AttributeSet attrs) {
    	mContext = context;
    	mIntent = new Intent("com.chen.show");
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CellView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initialize(context, attrs);
    	// The drawable is loaded only to read its intrinsic width and height, which onMeasure
    	// treats as the natural size; onDraw decodes the bitmap on its own.
    	mDraw_back = context.getResources().getDrawable(R.drawable.dna);
    	mWidth_draw = mDraw_back.getIntrinsicWidth();
    	mHeight_draw = mDraw_back.getIntrinsicHeight();
    	
    	detector = new GestureDetector(this);
	}
    
    
	public CellView(Context mContext){
		this(mContext, null);
	}
	
	public CellView(Context mContext, AttributeSet attrs) {
		this(mContext, attrs, 0);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Bitmap bg = null;
		// A new bitmap is decoded on every draw and drawn unscaled at the origin, so any part
		// beyond the measured size is clipped.
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.dna);

		/**
		 * 主背景图的绘制
		 */
		canvas.drawBitmap(bg, 0, 0, null);

		// One paint (white, default typeface, size from moi_textSize) is shared by every label and
		// value drawn below.
		Paint paint = new Paint();

		/**
		 * MOI文字的绘制
		 */
		paint.setColor(Color.WHITE);// 设置画笔颜色
		paint.setStrokeWidth(2);// 设置Paint的宽度
		
		int moi_textSize = Integer.parseInt(getResources().getString(R.string.moi_textSize));
		
		paint.setTextSize(moi_textSize);
		paint.setTypeface(Typeface.DEFAULT);
		
		int intMoiLeft = Integer.parseInt(getResources().getString(R.string.moiLeft));
		int intMoiHeight = Integer.parseInt(getResources().getString(R.string.moiHeight));
		
		canvas.drawText("Moi", intMoiLeft, intMoiHeight, paint);

		/**
		 * 显示通过setValue传入的值
		 */

		int intValueLeft = Integer.parseInt(getResources().getString(R.string.moiValueLeft));
		int intValueHeight = Integer.parseInt(getResources().getString(R.string.moiValueHeight));


        // An empty value draws an empty string, which shows nothing; otherwise the unit is added,
        // so "45" is shown as "45%".
        if(mMoi.equals("")) {
            canvas.drawText(mMoi, intValueLeft,intValueHeight, paint);
        }else {
            canvas.drawText(mMoi+"%", intValueLeft,intValueHeight, paint);
        }

		/**
		 * VIS文字的绘制
		 */

		int visLeft = Integer.parseInt(getResources().getString(R.string.visLeft));
		int visHeight = Integer.parseInt(getResources().getString(R.string.visHeight));
		
		int visValueLeft = Integer.parseInt(getResources().getString(R.string.visValueLeft));
		int visValueHeight = Integer.parseInt(getResources().getString(R.string.visValueHeight));
		
		canvas.drawText("Vis", visLeft, visHeight, paint);

        // Vis values get the suffix "级" rather than a percent sign.
        if(mVis.equals("")){
            canvas.drawText(mVis,visValueLeft,visValueHeight, paint);
        }else {
            canvas.drawText(mVis+"级", visValueLeft,visValueHeight, paint);
        }
		/**
		 * MUS文字的绘制
		 */

		int musLeft = Integer.parseInt(getResources().getString(R.string.musLeft));
		int musHeight = Integer.parseInt(getResources().getString(R.string.musHeight));
		
		int musValueLeft = Integer.parseInt(getResources().getString(R.string.musValueLeft));
		int musValueHeight = Integer.parseInt(getResources().getString(R.string.musValueHeight));
		
		canvas.drawText("Mus", musLeft, musHeight, paint);

		if(mMus.equals("")){
			canvas.drawText(mMus,musValueLeft,musValueHeight, paint);
		}else {
			canvas.drawText(mMus+"%", musValueLeft,musValueHeight, paint);
		}
		
		/**
		 * WEI文字的绘制
		 */

		int weiLeft = Integer.parseInt(getResources().getString(R.string.weiLeft));
		int weiHeight = Integer.parseInt(getResources().getString(R.string.weiHeight));
		
		int weiValueLeft = Integer.parseInt(getResources().getString(R.string.weiValueLeft));
		int weiValueHeight = Integer.parseInt(getResources().getString(R.string.weiValueHeight));
		
		canvas.drawText("Wei", weiLeft, weiHeight, paint);

		// Wei values get "kg" added, so "60.5" is shown as "60.5kg".
		if(mWei.equals("")){
			canvas.drawText(mWei,weiValueLeft,weiValueHeight, paint);
		}else {
			canvas.drawText(mWei+"kg", weiValueLeft,weiValueHeight, paint);
		}
		
		/**
		 * FAT文字的绘制
		 */

		int fatLeft = Integer.parseInt(getResources().getString(R.string.fatLeft));
		int fatHeight = Integer.parseInt(getResources().getString(R.string.fatHeight));
		
		int fatValueLeft = Integer.parseInt(getResources().getString(R.string.fatValueLeft));
		int fatValueHeight = Integer.parseInt(getResources().getString(R.string.fatValueHeight));
		
		canvas.drawText("Fat", fatLeft, fatHeight, paint);

		if(mFat.equals("")){
			canvas.drawText(mFat,fatValueLeft,fatValueHeight, paint);
		}else {
			canvas.drawText(mFat+"%", fatValueLeft,fatValueHeight, paint);
		}
		
		/**
		 * BMI文字的绘制
		 */

		int bmiLeft = Integer.parseInt(getResources().getString(R.string.bmiLeft));
		int bmiHeight = Integer.parseInt(getResources().getString(R.string.bmiHeight));
		
		int bmiValueLeft = Integer.parseInt(getResources().getString(R.string.bmiValueLeft));
		int bmiValueHeight = Integer.parseInt(getResources().getString(R.string.bmiValueHeight));
		
		canvas.drawText("Bmi", bmiLeft, bmiHeight, paint);
		// Bmi is drawn exactly as passed, with no suffix and no empty check.
		canvas.drawText(mBmi, bmiValueLeft, bmiValueHeight, paint);
	}
	
	/**
	 * Stores all six strings and posts an invalidate, so it can be called off the UI thread; the
	 * redraw runs later on the UI thread.
	 */
	public void setValue(String moi, String vis, String mus, String wei, String fat, String bmi){

		mMoi = moi;
		mVis = vis;
		mMus = mus;
		mWei = wei;
		mFat = fat;
		mBmi = bmi;
		postInvalidate();

	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec,
                         int heightMeasureSpec) {
        float widthRatio = 1.0f;
        float heightRatio = 1.0f;
        float ratio;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
        // Intrinsic 400x300 with AT_MOST 200 wide and EXACTLY 300 high gives ratios 0.5 and 1; the
        // smaller, 0.5, yields a request of 200x150, and resolveSize then returns 200 for the
        // width and the exact 300 for the height.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthSize >= mWidth_draw) {
            widthRatio = 1.0f;
        } else {
            widthRatio = widthSize / (float)mWidth_draw;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED || heightSize >= mHeight_draw) {
            heightRatio = 1.0f;
        } else {
            heightRatio = heightSize / (float)mHeight_draw;
        }

        ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

        setMeasuredDimension(resolveSize((int)(mWidth_draw * ratio), widthMeasureSpec),
                resolveSize((int)(mHeight_draw*ratio), heightMeasureSpec));
    }

	/**
	 * Checks the tap against six hotspots in the order Moi, Mus, Vis, Fat, Bmi, Wei using strict
	 * comparisons, so a tap exactly on an edge matches none of them and overlapping rectangles
	 * send one broadcast per match. It returns false in every case, and onTouchEvent ignores that
	 * value.
	 */
	public boolean onSingleTapUp(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		LogUtil.e(TAG, "x2=="+x + " y2=="+y);
		
		//Moi
		int left = Integer.parseInt(getResources().getString(R.string.moiXLeft));
		int right = Integer.parseInt(getResources().getString(R.string.moiXRight));
		int top = Integer.parseInt(getResources().getString(R.string.moiYTop));
		int bottom = Integer.parseInt(getResources().getString(R.string.moiYBottom));
		
		// The "pos" numbers are Moi 1, Mus 2, Vis 3, Fat 4, Bmi 5 and Wei 6, which is not the
		// order the fields are drawn in.
		if(x > left && x < right && y > top && y < bottom) {  //moi
            mIntent.putExtra("pos",1);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Moi");
		}
		
		//Mus
		int musLeft = Integer.parseInt(getResources().getString(R.string.musXLeft));
		int musRight = Integer.parseInt(getResources().getString(R.string.musXRight));
		int musTop = Integer.parseInt(getResources().getString(R.string.musYTop));
		int musBottom = Integer.parseInt(getResources().getString(R.string.musYBottom));
		
		if (x > musLeft && x < musRight && y > musTop && y < musBottom) { // mus
            mIntent.putExtra("pos",2);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Mus");
		}
		
		//vis
		int visLeft = Integer.parseInt(getResources().getString(R.string.visXLeft));
		int visRight = Integer.parseInt(getResources().getString(R.string.visXRight));
		int visTop = Integer.parseInt(getResources().getString(R.string.visYTop));
		int visBottom = Integer.parseInt(getResources().getString(R.string.visYBottom));
		
		if (x > visLeft && x < visRight && y > visTop && y < visBottom) { // vis
            mIntent.putExtra("pos",3);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Vis");
		}
		
		//fat
		int fatLeft = Integer.parseInt(getResources().getString(R.string.fatXLeft));
		int fatRight = Integer.parseInt(getResources().getString(R.string.fatXRight));
		int fatTop = Integer.parseInt(getResources().getString(R.string.fatYTop));
		int fatBottom = Integer.parseInt(getResources().getString(R.string.fatYBottom));
		
		if (x > fatLeft && x < fatRight && y > fatTop && y < fatBottom) { // fat
            mIntent.putExtra("pos",4);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Fat");
		}
		
		//bmi
		int bmiLeft = Integer.parseInt(getResources().getString(R.string.bmiXLeft));
		int bmiRight = Integer.parseInt(getResources().getString(R.string.bmiXRight));
		int bmiTop = Integer.parseInt(getResources().getString(R.string.bmiYTop));
		int bmiBottom = Integer.parseInt(getResources().getString(R.string.bmiYBottom));
		
		if (x > bmiLeft && x < bmiRight && y > bmiTop && y < bmiBottom) { // bmi
            mIntent.putExtra("pos",5);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Bmi");
		}
		
		//Wei
		int weiLeft = Integer.parseInt(getResources().getString(R.string.weiXLeft));
		int weiRight = Integer.parseInt(getResources().getString(R.string.weiXRight));
		int weiTop = Integer.parseInt(getResources().getString(R.string.weiYTop));
		int weiBottom = Integer.parseInt(getResources().getString(R.string.weiYBottom));
		
		if (x > weiLeft && x < weiRight && y > weiTop && y < weiBottom) { // wei
			LogUtil.e(TAG, "wei");
            mIntent.putExtra("pos",6);
			mContext.sendBroadcast(mIntent);
		}
		
		return false;
	}
	

	/**
	 * The detector's return values are ignored by onTouchEvent, so returning false here and in the
	 * other callbacks does not stop events from being consumed.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Returning true for every event keeps the whole gesture, from down to up, coming to this
	 * view, which the detector needs in order to recognise a single tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

}
