// Stand-in for the chart engine's XYMultipleSeriesRenderer (not served here): the settings an x/y
// chart is drawn with (axes, labels, titles, margins, pan and zoom) and one renderer per series.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class XYMultipleSeriesRenderer {

	private ArrayList<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	private double mXAxisMin;
	private double mXAxisMax;
	private double mYAxisMin;
	private double mYAxisMax;
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private boolean mShowGrid;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private float mLabelsTextSize = 10;
	private float mAxisTitleTextSize = 12;
	private float mLegendTextSize = 12;
	private float mChartTitleTextSize = 15;
	private int mBackgroundColor = Color.BLACK;
	private int mMarginsColor;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private boolean mZoomEnabled = true;
	private boolean mZoomButtonsVisible;
	private double[] mPanLimits;
	private double[] mZoomLimits;
	private float mZoomRate = 1.5f;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mFitLegend;
	private int[] mMargins = { 20, 30, 10, 20 };

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setYLabels(int count) {
		mYLabels = count;
	}

	public void setShowGrid(boolean show) {
		mShowGrid = show;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setLegendTextSize(float size) {
		mLegendTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		mChartTitleTextSize = size;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	/** x minimum, x maximum, y minimum, y maximum that panning may reach. */
	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public double[] getPanLimits() {
		return mPanLimits;
	}

	public void setZoomLimits(double[] zoomLimits) {
		mZoomLimits = zoomLimits;
	}

	public void setZoomRate(float rate) {
		mZoomRate = rate;
	}

	public void setPanEnabled(boolean x, boolean y) {
		mPanXEnabled = x;
		mPanYEnabled = y;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	/** Top, left, bottom, right. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}
}
