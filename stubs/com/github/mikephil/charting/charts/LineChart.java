// Stand-in for the chart library's LineChart (not served here), written from what the app calls:
// a View that draws the data sets of a LineData as lines (dashed where a set asks), with y labels
// and horizontal grid lines, x labels, a border and a legend. A tap marks the nearest x index and
// shows the marker view there; with drag-scale on, two fingers zoom along x and one finger pans.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;

public class LineChart extends View {

	private LineData mData;
	private boolean mStartAtZero = true;
	private boolean mDrawYValues = true;
	private boolean mDrawBorder = false;
	private String mDescription = "";
	private String mNoDataTextDescription = "";
	private boolean mDrawVerticalGrid = true;
	private boolean mDrawGridBackground = true;
	private int mGridColor = Color.GRAY;
	private float mGridWidth = 1f;
	private boolean mTouchEnabled = true;
	private boolean mDragScaleEnabled = true;
	private Typeface mValueTypeface;
	private MarkerView mMarkerView;
	private boolean mHighlightIndicatorEnabled = true;
	private Legend mLegend = new Legend();
	private XLabels mXLabels = new XLabels();
	private YLabels mYLabels = new YLabels();

	// the tapped x index, -1 for none
	private int mHighlight = -1;
	// zoom and pan along x
	private float mScaleX = 1f;
	private float mTransX = 0f;

	private float mDensity;
	private RectF mContent = new RectF();
	private float mYMin;
	private float mYMax;
	private GestureDetector mGestures;
	private ScaleGestureDetector mScaler;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = context.getResources().getDisplayMetrics().density;
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int index = indexAt(e.getX());
				mHighlight = index == mHighlight ? -1 : index;
				invalidate();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!mDragScaleEnabled) {
					return false;
				}
				mTransX -= dx;
				clampPan();
				invalidate();
				return true;
			}
		});
		mScaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (!mDragScaleEnabled) {
					return false;
				}
				float old = mScaleX;
				// Pinching here changes only the x scale, limited to 1 to 20 times; the chart
				// library also scales y during a pinch.
				mScaleX = Math.max(1f, Math.min(20f, mScaleX * detector.getScaleFactor()));
				// keep the point under the fingers in place
				float focus = detector.getFocusX() - mContent.left;
				mTransX = focus - (focus - mTransX) * mScaleX / old;
				clampPan();
				invalidate();
				return true;
			}
		});
	}

	public void clear() {
		mData = null;
		mHighlight = -1;
		mScaleX = 1f;
		mTransX = 0f;
		invalidate();
	}

	public void setData(LineData data) {
		mData = data;
		mHighlight = -1;
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	public void setStartAtZero(boolean enabled) {
		mStartAtZero = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	public void setDrawBorder(boolean enabled) {
		mDrawBorder = enabled;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setDrawVerticalGrid(boolean enabled) {
		mDrawVerticalGrid = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public void setGridWidth(float width) {
		mGridWidth = width;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragScaleEnabled(boolean enabled) {
		mDragScaleEnabled = enabled;
	}

	/** Zooming here is along x only, so there is no pinch mode to pick; kept for the callers. */
	public void setPinchZoom(boolean enabled) {
	}

	public void setValueTypeface(Typeface typeface) {
		mValueTypeface = typeface;
	}

	public void setMarkerView(MarkerView view) {
		mMarkerView = view;
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
		mHighlightIndicatorEnabled = enabled;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	private int xCount() {
		return mData == null ? 0 : mData.getXVals().size();
	}

	private float pixelX(int index) {
		int n = xCount();
		float step = n > 1 ? mContent.width() / (n - 1) : 0;
		float x = n > 1 ? index * step : mContent.width() / 2;
		return mContent.left + x * mScaleX + mTransX;
	}

	private float pixelY(float val) {
		return mContent.bottom - (val - mYMin) / (mYMax - mYMin) * mContent.height();
	}

	private int indexAt(float x) {
		int best = -1;
		for (int i = 0; i < xCount(); i++) {
			if (best < 0 || Math.abs(pixelX(i) - x) < Math.abs(pixelX(best) - x)) {
				best = i;
			}
		}
		return best;
	}

	private void clampPan() {
		float extra = mContent.width() * (mScaleX - 1);
		mTransX = Math.max(-extra, Math.min(0, mTransX));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return false;
		}
		mScaler.onTouchEvent(event);
		if (!mScaler.isInProgress()) {
			mGestures.onTouchEvent(event);
		}
		return true;
	}

	private Paint textPaint(int color, Typeface typeface) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(10 * mDensity);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (xCount() == 0) {
			Paint paint = textPaint(Color.GRAY, null);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2, getHeight() / 2, paint);
			canvas.drawText(mNoDataTextDescription, getWidth() / 2, getHeight() / 2 + 14 * mDensity, paint);
			return;
		}
		ArrayList<String> xVals = mData.getXVals();
		ArrayList<LineDataSet> sets = mData.getDataSets();

		// y range with evenly rounded steps
		float min = mStartAtZero ? Math.min(0, mData.getYMin()) : mData.getYMin();
		float max = mData.getYMax();
		if (max <= min) {
			max = min + 1;
		}
		int labels = Math.max(2, mYLabels.getLabelCount());
		double raw = (max - min) / (labels - 1);
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
				: raw / magnitude > 1 ? 2 * magnitude : magnitude;
		mYMin = (float) (Math.floor(min / step) * step);
		mYMax = (float) (Math.ceil(max / step) * step);

		Paint yPaint = textPaint(mYLabels.getTextColor(), mYLabels.getTypeface());
		Paint xPaint = textPaint(mXLabels.getTextColor(), mXLabels.getTypeface());
		Paint legendPaint = textPaint(mLegend.getTextColor(), mLegend.getTypeface());
		float textHeight = 12 * mDensity;
		float yLabelWidth = Math.max(yPaint.measureText(format(mYMin)), yPaint.measureText(format(mYMax)));
		boolean bottomLabels = mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM;
		float legendHeight = mLegend.getFormSize() * mDensity + 8 * mDensity;
		mContent.set(yLabelWidth + 10 * mDensity, 15 * mDensity + (bottomLabels ? 0 : textHeight),
				getWidth() - 15 * mDensity, getHeight() - legendHeight - (bottomLabels ? textHeight : 0));
		clampPan();

		if (mDrawGridBackground) {
			Paint back = new Paint();
			back.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mContent, back);
		}

		Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
		grid.setColor(mGridColor);
		grid.setStrokeWidth(mGridWidth);
		yPaint.setTextAlign(Paint.Align.RIGHT);
		for (double v = mYMin; v <= mYMax + step / 2; v += step) {
			float y = pixelY((float) v);
			canvas.drawLine(mContent.left, y, mContent.right, y, grid);
			canvas.drawText(format((float) v), mContent.left - 5 * mDensity, y + textHeight / 3, yPaint);
		}

		// x labels, every skip-th one so that they do not overlap
		float widest = 0;
		for (String x : xVals) {
			widest = Math.max(widest, xPaint.measureText(x));
		}
		canvas.save();
		canvas.clipRect(mContent.left - widest / 2, 0, mContent.right + widest / 2, getHeight());
		float space = xVals.size() > 1 ? pixelX(1) - pixelX(0) : widest;
		int skip = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / Math.max(1, space)));
		xPaint.setTextAlign(Paint.Align.CENTER);
		float labelY = bottomLabels ? mContent.bottom + textHeight : mContent.top - 4 * mDensity;
		for (int i = 0; i < xVals.size(); i += skip) {
			canvas.drawText(xVals.get(i), pixelX(i), labelY, xPaint);
			if (mDrawVerticalGrid) {
				canvas.drawLine(pixelX(i), mContent.top, pixelX(i), mContent.bottom, grid);
			}
		}

		for (LineDataSet set : sets) {
			ArrayList<Entry> entries = set.getYVals();
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				if (i == 0) {
					path.moveTo(pixelX(e.getXIndex()), pixelY(e.getVal()));
				} else {
					path.lineTo(pixelX(e.getXIndex()), pixelY(e.getVal()));
				}
			}
			Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
			line.setStyle(Paint.Style.STROKE);
			line.setColor(set.getColor());
			line.setStrokeWidth(set.getLineWidth() * mDensity);
			line.setPathEffect(set.getDashPathEffect());
			canvas.drawPath(path, line);

			Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
			circle.setColor(set.getCircleColor());
			Paint values = textPaint(set.getColor(), mValueTypeface);
			values.setTextAlign(Paint.Align.CENTER);
			for (Entry e : entries) {
				float x = pixelX(e.getXIndex());
				float y = pixelY(e.getVal());
				if (set.isDrawCirclesEnabled()) {
					canvas.drawCircle(x, y, set.getCircleSize() * mDensity, circle);
				}
				if (mDrawYValues) {
					canvas.drawText(format(e.getVal()), x, y - 6 * mDensity, values);
				}
			}
		}

		// the tapped entry of the first data set
		if (mHighlight >= 0 && mHighlight < xCount() && sets.size() > 0
				&& mHighlight < sets.get(0).getYVals().size()) {
			// The marker and highlight lines always use the entry at that index in the first data
			// set, while the library highlights the entry in the data set that was touched.
			Entry e = sets.get(0).getYVals().get(mHighlight);
			float x = pixelX(e.getXIndex());
			float y = pixelY(e.getVal());
			if (mHighlightIndicatorEnabled) {
				Paint high = new Paint();
				high.setColor(sets.get(0).getHighLightColor());
				canvas.drawLine(x, mContent.top, x, mContent.bottom, high);
				canvas.drawLine(mContent.left, y, mContent.right, y, high);
			}
			if (mMarkerView != null) {
				mMarkerView.refreshContent(e, 0);
				mMarkerView.draw(canvas, x, y);
			}
		}
		canvas.restore();

		if (mDrawBorder) {
			Paint border = new Paint();
			border.setStyle(Paint.Style.STROKE);
			border.setColor(mGridColor);
			border.setStrokeWidth(mGridWidth);
			canvas.drawRect(mContent, border);
		}

		// legend: one form per data set, then its label
		float form = mLegend.getFormSize() * mDensity;
		float lx = mContent.left;
		float ly = getHeight() - form;
		for (LineDataSet set : sets) {
			Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			formPaint.setColor(set.getColor());
			if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
				canvas.drawCircle(lx + form / 2, ly, form / 2, formPaint);
			} else {
				canvas.drawRect(lx, ly - form / 2, lx + form, ly + form / 2, formPaint);
			}
			lx += form + 3 * mDensity;
			canvas.drawText(set.getLabel(), lx, ly + textHeight / 3, legendPaint);
			lx += legendPaint.measureText(set.getLabel()) + 8 * mDensity;
		}

		if (mDescription.length() > 0) {
			Paint desc = textPaint(Color.BLACK, null);
			desc.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - 10 * mDensity, getHeight() - 10 * mDensity, desc);
		}
	}

	private static String format(float v) {
		if (v == Math.round(v)) {
			return String.valueOf(Math.round(v));
		}
		return String.valueOf(Math.round(v * 10) / 10f);
	}
}
