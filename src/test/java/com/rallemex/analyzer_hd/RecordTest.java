/*
 * Drives the record, chart and drawing parts of the app through Robolectric. Helpers insert
 * bodyinfo rows for role "r1" into the app's database, register a matching role as the current
 * one, draw views onto a recording Canvas, and send tap gestures. The tests check several things:
 * which day's record the date wheel and cell view show, what the detail panel lists when a cell
 * region is tapped, and the chart data sets and reference lines for each sex. A final pair of
 * tests checks the trend chart's axis padding and pan limits, and the measured size and strokes of
 * the small drawing views.
 */
package com.rallemex.analyzer_hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.bean.BodyFatChart;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.fragment.ChartFragment;
import com.rallemex.analyzer_hd.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer_hd.view.AgeView;
import com.rallemex.analyzer_hd.view.CellView;
import com.rallemex.analyzer_hd.view.FatView;
import com.rallemex.analyzer_hd.view.HeightView;
import com.rallemex.analyzer_hd.view.MoiView;
import com.rallemex.analyzer_hd.view.MusView;
import com.rallemex.analyzer_hd.view.SexView;
import com.rallemex.analyzer_hd.view.TypeView;
import com.rallemex.analyzer_hd.view.WeiView;
import com.rallemex.analyzer_hd.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;

public class RecordTest extends AppTest {

	/** Records the texts and lines drawn on it. */
	static class Rec extends Canvas {
		/**
		 * Holds every string passed to drawText, in draw order, so a test can compare them with a
		 * list.
		 */
		List<String> texts = new ArrayList<String>();
		/**
		 * Holds the Paint of each drawLine call, so its stroke width can be checked.
		 */
		List<Paint> lines = new ArrayList<Paint>();

		Rec() {
			// A real 600x400 bitmap backs the canvas, so other drawing calls that are not
			// overridden still have somewhere to go.
			super(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only this float-position overload of drawText is captured; text drawn through other
			// overloads is not recorded.
			texts.add(text);
		}

		@Override
		public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
			lines.add(paint);
		}
	}

	/**
	 * Gives the column order for row(): the values passed are paired with these names by position.
	 */
	private static final String[] COLUMNS = { "timestamp", "ctime", "weight", "moisture",
			"visceralfat", "muscle", "adiposerate", "bmi", "score" };

	private Role role;

	/**
	 * Opens and closes its own helper for each insert, so the row is written before the app reads
	 * it. Passing fewer values leaves the later columns out. Passing more than nine values throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void row(String... values) {
		ContentValues v = new ContentValues();
		v.put("roleId", "r1");
		for (int i = 0; i < values.length; i++) {
			v.put(COLUMNS[i], values[i]);
		}
		DataBaseHelper helper = new DataBaseHelper(MyApp.getInstance());
		helper.getWritableDatabase().insert("bodyinfo", null, v);
		helper.close();
	}

	/**
	 * For example, day(0) gives today and day(-1) gives yesterday, as yyyy-MM-dd in the default
	 * time zone.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * The roleId "r1" matches the rows from row(), and rPostion 0 makes this role the current one.
	 * The role is kept in a field so a test can change its sex later.
	 */
	private void currentRole(String sex) {
		role = new Role();
		role.roleId = "r1";
		role.name = "小明";
		role.sex = sex;
		MyApp.getInstance().userList.add(role);
		MyApp.getInstance().rPostion = 0;
	}

	/**
	 * Only the texts are returned; the recorded lines are dropped.
	 */
	private List<String> drawn(View view) {
		Rec canvas = new Rec();
		view.draw(canvas);
		return canvas.texts;
	}

	/**
	 * A down event and an up event at the same point, 50 ms apart. The idle afterwards runs
	 * whatever the tap posted.
	 */
	private void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Today has two records and yesterday one, so the test can check both which record of a day is
	 * shown and the change to another day.
	 */
	@Test
	public void aDayShowsItsLastRecordAndTappingADateShowsThatDayOrBlanks() {
		row(day(0), "08:00", "60", "50", "3", "40", "20", "21", "80");
		row(day(0), "20:00", "61", "55.5", "4", "41", "21", "22", "88");
		row(day(-1), "09:00", "62", "52", "5", "42", "22", "23", "70");
		currentRole("1");
		launch();
		// The "test" broadcast is what brings up the record screen here.
		activity.sendBroadcast(new Intent("test"));
		assertTrue(screen() instanceof CopyOfRecordFragment);

		WheelView wheel = (WheelView) activity.findViewById(R.id.dataView);
		CellView cell = (CellView) activity.findViewById(R.id.cellView);
		// 今天是日期条的最后一天
		int today = wheel.getAdapter().getCount() - 1;
		assertEquals(today, wheel.getSelectedItemPosition());
		// These values come from the 20:00 row, not the 08:00 one, so the later record of the day
		// wins. "55.5%" also shows the decimal is kept.
		assertTrue(drawn(cell).containsAll(List.of("55.5%", "4级", "41%", "61kg", "21%", "22")));
		assertEquals("88", text(wheel.getSelectedView(), R.id.tv_score));

		// 点左边一格：昨天
		int item = wheel.getSelectedView().getWidth();
		// Tapping one item's width left of the wheel's centre moves the selection back by one day.
		tap(wheel, wheel.getWidth() / 2 - item, wheel.getHeight() / 2);
		assertEquals(today - 1, wheel.getSelectedItemPosition());
		assertTrue(drawn(cell).containsAll(List.of("52%", "5级", "42%", "62kg", "22%", "23")));
		assertEquals("70", text(wheel.getSelectedView(), R.id.tv_score));

		// 前天没有记录：全部为空
		tap(wheel, wheel.getWidth() / 2 - item, wheel.getHeight() / 2);
		assertEquals(today - 2, wheel.getSelectedItemPosition());
		// Every drawn string must be free of digits; the names still pass and the values draw as
		// empty.
		for (String s : drawn(cell)) {
			assertFalse(s, s.matches(".*\\d.*"));
		}
		assertEquals("", text(wheel.getSelectedView(), R.id.tv_score));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// A day with no records leaves the detail list with no groups.
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void tappingAReadingOpensItsPanelWithTheDaysValues() {
		row(day(0), "08:00", "60", "50", "3", "40", "20", "21", "80");
		row(day(0), "20:00", "61", "55", "4", "41", "21", "22", "88");
		// Sex "0" is used here, and the record screen is opened from the menu button, not by
		// broadcast.
		currentRole("0");
		launch();
		activity.findViewById(R.id.bt_record).performClick();
		assertTrue(screen() instanceof CopyOfRecordFragment);
		View panel = activity.findViewById(R.id.ll_show2);
		// The detail panel starts hidden and must be hidden again after each region is checked.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		CellView cell = (CellView) activity.findViewById(R.id.cellView);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);

		// 区域中心，说明的开头，子行的控件和两条记录的值
		Object[][] regions = {
				{ 100, 100, "人体水分率", R.id.tv_moi, "50%", "55%" },
				{ 500, 100, "肌肉率", R.id.tv_mus, "40%", "41%" },
				{ 300, 100, "内脏脂肪", R.id.tv_vis, "3级", "4级" },
				{ 300, 300, "身体脂肪率", R.id.tv_fat, "20%", "21%" },
				{ 500, 300, "身体质量指数", R.id.tv_bmi, "21", "22" },
				{ 100, 300, "体重是", R.id.tv_weight, "60kg", "61kg" } };
		// Each entry holds a tap point, the start of the panel footer, the child view id that
		// holds the value, and the values from the 08:00 and 20:00 records.
		for (Object[] r : regions) {
			tap(cell, (Integer) r[0], (Integer) r[1]);
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertTrue(text(panel, R.id.tv_footer).startsWith((String) r[2]));
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			// There is one group per record of the day, in time order, and the first group is
			// already expanded.
			assertEquals(2, adapter.getGroupCount());
			assertTrue(list.isGroupExpanded(0));
			for (int g = 0; g < 2; g++) {
				assertTrue(text(adapter.getGroupView(g, true, null, list), R.id.tv_group)
						.endsWith(g == 0 ? "08:00" : "20:00"));
				View child = adapter.getChildView(g, 0, true, null, list);
				// r[4 + g] picks record g's value, so group 0 must show the 08:00 value and group
				// 1 the 20:00 value.
				assertEquals(r[4 + g], text(child, (Integer) r[3]));
			}
			// Clicking the panel itself closes it, so the next tap starts from the hidden state.
			panel.performClick();
			assertEquals(View.INVISIBLE, panel.getVisibility());
		}
		// away and back: only the shown record screen listens for the taps
		activity.findViewById(R.id.bt_chart).performClick();
		activity.findViewById(R.id.bt_record).performClick();
		idle();
		// Counts receivers on the application context whose filter matches "com.chen.show"; a
		// receiver left over from the earlier visit would make this 2.
		assertEquals(1, shadowOf(MyApp.getInstance()).getReceiversForIntent(new Intent("com.chen.show")).size());
	}

	@Test
	public void chartButtonsDrawTheirValuesWithTheReferenceLinesOfTheSex() {
		// The dates are fixed, not relative, so the x labels can be compared as MM-dd text.
		row("2024-03-01", "08:00", "60", "55", "3", "38", "25", "21", "80");
		row("2024-03-02", "08:00", "0", "0", "0", "0", "0", "0", "0");
		row("2024-03-05", "08:00", "61", "56", "3", "39", "24", "21", "81");
		currentRole("0");
		launch();
		int[] buttons = { R.id.bt_adi, R.id.bt_moi, R.id.bt_mus };
		// values[b] holds the adiposerate, moisture and muscle of the 03-01 and 03-05 rows, in the
		// same order as buttons.
		float[][] values = { { 25, 24 }, { 55, 56 }, { 38, 39 } };
		// 每个性别每个按钮的上下参考线
		float[][][] refs = { { { 30, 20 }, { 65, 45 }, { 40, 34 } },
				{ { 20, 10 }, { 70, 50 }, { 54, 42 } } };
		// s is the sex value as a number. The shared role object is changed before the chart is
		// opened, and refs[s] supplies the expected lines for that sex.
		for (int s = 0; s < 2; s++) {
			role.sex = String.valueOf(s);
			activity.findViewById(R.id.bt_chart).performClick();
			assertTrue(screen() instanceof ChartFragment);
			LineChart chart = (LineChart) activity.findViewById(R.id.chart);
			// 进入时画体重，体重为"0"的记录不画
			assertEquals(List.of("03-01", "03-05"), chart.getData().getXVals());
			assertEquals(1, chart.getData().getDataSets().size());
			// Index 1 is the 03-05 reading (61), because the all-zero 03-02 row takes no slot.
			assertEquals(61f, chart.getData().getDataSets().get(0).getYVals().get(1).getVal(), 0);
			// The button for the measure being shown is the one that is disabled.
			assertFalse(activity.findViewById(R.id.bt_wei).isEnabled());
			for (int b = 0; b < 3; b++) {
				activity.findViewById(buttons[b]).performClick();
				List<LineDataSet> sets = chart.getData().getDataSets();
				// Set 0 holds the readings; sets 1 and 2 are the upper and lower reference lines.
				assertEquals(3, sets.size());
				assertFalse(sets.get(0).isDashedLineEnabled());
				for (int i = 0; i < 2; i++) {
					assertEquals(values[b][i], sets.get(0).getYVals().get(i).getVal(), 0);
					for (int k = 1; k < 3; k++) {
						assertTrue(sets.get(k).isDashedLineEnabled());
						// The reference lines are flat: each point has the same value. For sex 0
						// and the fat button, that is 30 for set 1 and 20 for set 2 at both x
						// points.
						assertEquals(refs[s][b][k - 1], sets.get(k).getYVals().get(i).getVal(), 0);
					}
				}
				for (int other : new int[] { R.id.bt_wei, R.id.bt_adi, R.id.bt_moi, R.id.bt_mus }) {
					// Only the pressed button is disabled, so weight becomes enabled again once
					// another measure is chosen.
					assertEquals(other != buttons[b], activity.findViewById(other).isEnabled());
				}
			}
		}
	}

	@Test
	public void itemChartPadsTheXRangeAndWidensThePanLimits() {
		String[] chooses = { "week", "month", "season", "year" };
		int[] xLabels = { 7, 15, 15, 12 };
		String[] yTitles = { "体重 (kg)", "脂肪率 (%)", "水分率 (%)", "肌肉率 (%)" };
		// i = 0..3 use week, month, season and year with item numbers 0..3. i = 4 uses "day" with
		// item 0. i = 5 uses month with item 110, the target-weight case.
		for (int i = 0; i < 6; i++) {
			// 5：目标体重 110，按月
			int number = i < 5 ? i % 4 : 110;
			BodyFatChart item = new BodyFatChart();
			item.setxAxis(new double[] { 1, 2, 7 });
			item.setmItemData(new double[] { 50, 52, 51 });
			item.setChoose(i == 4 ? "day" : chooses[i % 4]);
			item.setItemNumber(number);
			item.setGoalNumber(48);
			// y 下限 10..40：减 20 后不低于 0
			item.setPanLimits(new double[] { 1, 7, 10 + i % 4 * 10, 60 });
			// execute builds the chart from the item's settings and the application context.
			XYChart chart = item.execute(MyApp.getInstance());

			// The goal series, at the goal value of 48 on every x, is added only when the item
			// number is 110.
			assertEquals(number == 110 ? 2 : 1, chart.getDataset().getSeriesCount());
			XYSeries series = chart.getDataset().getSeriesAt(0);
			assertEquals("趋势", series.getTitle());
			assertEquals(3, series.getItemCount());
			assertEquals(7, series.getX(2), 0);
			assertEquals(51, series.getY(2), 0);
			if (number == 110) {
				XYSeries goal = chart.getDataset().getSeriesAt(1);
				assertEquals("目标值", goal.getTitle());
				assertEquals(3, goal.getItemCount());
				for (int k = 0; k < 3; k++) {
					assertEquals(item.getxAxis()[k], goal.getX(k), 0);
					assertEquals(48, goal.getY(k), 0);
				}
			}
			XYMultipleSeriesRenderer r = chart.getRenderer();
			// Two renderers are expected whenever number % 110 is 0, which covers i = 0, 4 and 5.
			// For i = 4 that means two renderers with only one series.
			assertEquals(number % 110 == 0 ? 2 : 1, r.getSeriesRendererCount());
			// The x limits are kept as they were, the y minimum drops by 20 with a floor of 0, and
			// the y maximum rises by 20. For example, i = 3 has minimum 40, which becomes 20, and
			// maximum 60, which becomes 80.
			assertArrayEquals(new double[] { 1, 7, Math.max(0, i % 4 * 10 - 10), 80 }, r.getPanLimits(), 0);
			if (i != 4) {
				// The x axis is padded by half a unit on each side of the 1..7 range, giving 0.5
				// to 7.5.
				assertEquals(0.5, r.getXAxisMin(), 0);
				assertEquals(7.5, r.getXAxisMax(), 0);
				// The y axis uses the pan limits as they were passed in, not the widened ones.
				assertEquals(10 + i % 4 * 10, r.getYAxisMin(), 0);
				assertEquals(60, r.getYAxisMax(), 0);
				assertEquals(xLabels[i % 4], r.getXLabels());
				// number % 110 maps 110 to 0, so the target-weight chart gets the weight title.
				assertEquals(yTitles[number % 110], r.getYTitle());
			} else {
				// 不认识的 choose 不设坐标轴
				assertEquals(0, r.getXAxisMax(), 0);
				// Alongside the x axis maximum of 0, the y title stays empty for "day".
				assertEquals("", r.getYTitle());
			}
		}
	}

	@Test
	public void drawingViewsMeasureToTheirSizeAndDraw() {
		Context c = MyApp.getInstance();
		// Each of these eight views is expected to draw exactly two lines, the first with a stroke
		// width of 3.
		View[] lineViews = { new AgeView(c), new FatView(c), new HeightView(c), new MoiView(c),
				new MusView(c), new SexView(c), new TypeView(c), new WeiView(c) };
		for (View v : lineViews) {
			// 220x80 放进 110 宽：等比缩为 110x40
			v.measure(View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
			// The class name is the failure message, so a failing view is easy to identify.
			assertEquals(v.getClass().getSimpleName(), 110, v.getMeasuredWidth());
			assertEquals(40, v.getMeasuredHeight());
			// The layout is set to the measured size before drawing, so the views draw at 110x40.
			v.layout(0, 0, 110, 40);
			Rec canvas = new Rec();
			v.draw(canvas);
			assertEquals(2, canvas.lines.size());
			assertEquals(3f, canvas.lines.get(0).getStrokeWidth(), 0);
		}
		CellView cell = new CellView(c);
		// With the height unspecified, the cell view takes its height from its width: 300 gives
		// 200.
		cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(300, cell.getMeasuredWidth());
		assertEquals(200, cell.getMeasuredHeight());
		// 没有值时只画名字
		assertEquals(List.of("Moi", "", "Vis", "", "Mus", "", "Wei", "", "Fat", "", "Bmi", ""), drawn(cell));
	}

}
