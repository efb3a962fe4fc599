/*
 * Builds a line chart of one measurement over time from x values, y values, four pan limits and a
 * period choice, all set beforehand through the setters. execute assembles the series, adding a
 * flat goal series when itemNumber is 110, and getRenderer styles them: colors and point shapes,
 * axis ranges taken from panLimits, an x label count chosen by period, and horizontal-only panning
 * with zoom turned off. The y axis title comes from a string array resource indexed by itemNumber.
 * xAxis, mItemData, panLimits and choose are read without checks, so they must be set before
 * execute.
 */
package com.rallemex.analyzer_hd.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BodyFatChart extends AbstractChart {



	private double[] xAxis;// x轴数据
	private double[] mItemData;// y轴数据
	private double[] panLimits;// 左右拖动的范围
	private String choose;// week:周 month:月 season:季 year:年
	/**
	 * Y value drawn as a flat line across every x point, used only when itemNumber is 110.
	 */
	private double goalNumber;
	
	private boolean mKgOrLb = true;
	
	
	/**
	 * Index into the plantes string array for the y title; 110 (target weight) adds the goal series.
	 */
	public int itemNumber;// 体重 0；目标体重 110
	/**
	 * When true, the renderer uses a single white series with plain points instead of the trend
	 * colors.
	 */
	public boolean isNull;// 是否全部是零值
	
	
	

	public double getGoalNumber() {
		return goalNumber;
	}
	
	public void setGoalNumber(double goalNumber) {
		this.goalNumber = goalNumber;
	}

	public String getChoose() {
		return choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	public double[] getxAxis() {
		return xAxis;
	}

	public void setxAxis(double[] xAxis) {
		this.xAxis = xAxis;
	}

	public double[] getmItemData() {
		return mItemData;
	}

	public void setmItemData(double[] mItemData) {
		this.mItemData = mItemData;
	}

	public double[] getPanLimits() {
		return panLimits;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}



	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	
	
	/**
	 * Index 0 and the target weight 110 get the weight name with a "(kg)" suffix, 1 to 3 get "(%)",
	 * other indexes show the bare name.
	 */
	private String getYtitle(Context context) {
		String y = "";
		String[] item_name = context.getResources().getStringArray(R.array.plantes);
		if(itemNumber == 0 || itemNumber == 110){
			y = new StringBuilder(String.valueOf(item_name[0])).append(" ").append("(kg)").toString();
		}else if(itemNumber == 1 || itemNumber == 2 || itemNumber == 3){
			y = new StringBuilder(String.valueOf(item_name[itemNumber])).append(" ").append("(%)").toString();
		} else {
			y = item_name[itemNumber];
		}

		return y;
	}

	/**
	 * Builds the chart from one x array and one y array; 110 adds the goal series at goalNumber.
	 */
	public XYChart execute(Context context) {
		String[] titles;

		// titles gets a second entry only in the 110 case, matching the goal series that is added
		// below.
		if(itemNumber == 110 ){
			titles = new String[] {context.getString(R.string.trend),context.getString(R.string.hopeNumber)};
		}else{
			titles = new String[] { context.getString(R.string.trend)};
		}

		// Each series carries its own x array; the goal series reuses xAxis with a same-length
		// array of goalNumber, so 7 x points and a goal of 65 give seven 65s.
		List<double[]> x = new ArrayList<double[]>();
		x.add(xAxis);
		List<double[]> values = new ArrayList<double[]>();
		values.add(mItemData);
		if(itemNumber == 110){
			double[] goal = new double[xAxis.length];
			Arrays.fill(goal, goalNumber);
			x.add(xAxis);
			values.add(goal);
		}

		MyApp myApp = (MyApp) context.getApplicationContext();
		return new LineChart(buildDataset(titles, x, values), getRenderer(context));
	}

	/**
	 * Picks colors and point styles, applies line width, axis ranges and label counts from choose
	 * and panLimits, then sets text sizes, colors, margins and pan limits.
	 */
	private XYMultipleSeriesRenderer getRenderer(Context context) {
		int color[];
		PointStyle[] styles;
		// Three cases: all-zero data gets one white POINT style; 0 and 110 get two styles, trend
		// color with circles and then blue points; any other index gets one trend-colored circle
		// style.
		if (isNull) {
			color = new int[1];
			color[0] = Color.rgb(255, 255, 255);
			styles = new PointStyle[] { PointStyle.POINT };
			
		} else if (itemNumber == 0 || itemNumber == 110) {
			color = new int[2];
			color[0] = context.getResources().getColor(R.color.trendCol);
			color[1] = Color.BLUE;
			styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.POINT };
		} else {
			color = new int[1];
			color[0] = context.getResources().getColor(R.color.trendCol);
			styles = new PointStyle[] { PointStyle.CIRCLE };
		}
		// The line width is stored as a string resource and parsed, so a non-integer value throws
		// NumberFormatException here.
		String textString = context.getResources().getString(R.string.lineWidth);
		int lineWidth = Integer.parseInt(textString);

		XYMultipleSeriesRenderer renderer = buildRenderer(color, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(lineWidth);
		}

		// panLimits is read as x min, x max, y min, y max; the y range here is taken before the
		// widening further down.
		double minY = panLimits[2];
		double maxY = panLimits[3];

		String timeString = context.getResources().getString(R.string.times);

		// The x axis extends half a unit past each pan limit, so x limits 1 to 7 give an axis from
		// 0.5 to 7.5. A choose value outside the four periods leaves these chart settings unset,
		// and a null choose throws.
		if (choose.equals("week")) {
			setChartSettings(renderer, "", timeString, getYtitle(context), panLimits[0] - .5, panLimits[1] + .5, minY, maxY, -1, -1);
			renderer.setXLabels(7);
		} else if (choose.equals("month")) {
			setChartSettings(renderer, "", timeString, getYtitle(context), panLimits[0] - .5, panLimits[1] + .5, minY, maxY, -1, -1);
			renderer.setXLabels(15);
		} else if (choose.equals("season")) {
			setChartSettings(renderer, "", timeString, getYtitle(context), panLimits[0] - .5, panLimits[1] + .5, minY, maxY, -1, -1);
			renderer.setXLabels(15);
		} else if (choose.equals("year")) {
			setChartSettings(renderer, "", timeString, getYtitle(context), panLimits[0] - .5, panLimits[1] + .5, minY, maxY, -1, -1);
			renderer.setXLabels(12);
		}

		renderer.setShowGrid(true);
		
		renderer.setGridColor(Color.GRAY);
		
		renderer.setYLabels(10);
		renderer.setLabelsTextSize(18);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setZoomEnabled(false);
		renderer.setZoomButtonsVisible(false);

		// Widens the y pan range by 20 on each side, never below 0, after the axis range was read,
		// so limits of 50 to 80 show 50 to 80 but pan from 30 to 100. The new values are written
		// into this object's panLimits array.
		panLimits[2] -= 20;
		if (panLimits[2] < 0)
			panLimits[2] = 0;
		panLimits[3] += 20;
		renderer.setPanLimits(panLimits);

		// All-zero zoom limits with a zero zoom rate back up the disabled zoom above.
		double[] zoomLimit = { 0, 0, 0, 0 };
		renderer.setZoomLimits(zoomLimit);
		renderer.setZoomRate(0);
		
		
		
		// These sizes are replaced by the lableTextSize resource value set below, since the later
		// calls win.
		renderer.setAxisTitleTextSize(22);// 坐标轴的标签的字体大小
		renderer.setLegendTextSize(28);// 图例字体大小
		renderer.setChartTitleTextSize(18); // 标题字体大小

		renderer.getSeriesRendererCount();

		renderer.setLabelsColor(Color.WHITE);

		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		// Panning is allowed along x only, bounded by the pan limits set above.
		renderer.setPanEnabled(true, false);
		renderer.setAxesColor(context.getResources().getColor(R.color.white));
		// Like the line width, the label text size is a string resource parsed as an integer and
		// reused for axis titles and labels.
		String lableTextSizeString = context.getResources().getString(R.string.lableTextSize);
		int lableTextSize = Integer.parseInt(lableTextSizeString);
		renderer.setAxisTitleTextSize(lableTextSize);// 坐标轴的标签的字体大小
		renderer.setLabelsColor(context.getResources().getColor(R.color.white));
		renderer.setLabelsTextSize(lableTextSize);
		renderer.setFitLegend(false);
		// 外边框的距离：上左下右
		renderer.setMargins(new int[] { 30, 60, 30, 10 });
		return renderer;

	}

}
