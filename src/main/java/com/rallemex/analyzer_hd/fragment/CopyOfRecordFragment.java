/*
 * Shows one user's body-composition records for a day chosen on a calendar wheel. When the view is
 * created, it takes the selected role and the record list from the MyApp singleton. If that list
 * is empty, it loads the records from the database instead, then wires the views and fills in the
 * data for today. Picking a wheel item filters all records down to that date, shows the last match
 * in the cell view and score, and rebuilds the expandable list. A broadcast receiver opens an info
 * panel for one metric and switches the child layout that every later adapter uses.
 */
package com.rallemex.analyzer_hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.adapter.CalendarAdapter;
import com.rallemex.analyzer_hd.adapter.MyEXAdapter;
import com.rallemex.analyzer_hd.bean.BodyInfo;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.view.CellView;
import com.rallemex.analyzer_hd.view.TosAdapterView;
import com.rallemex.analyzer_hd.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CopyOfRecordFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private WheelView mMonthWheel;
	private CellView cellView;
	private LinearLayout lin;
	private ExpandableListView listview;
	private CalendarAdapter mCalendarAdapter;
	private String dd;
	private LinearLayout footView;
	private ArrayList<BodyInfo> allList;// 所有数据
	/**
	 * The same list object is handed to every MyEXAdapter and is cleared and refilled in place on
	 * each day change.
	 */
	private ArrayList<BodyInfo> dataList = new ArrayList<BodyInfo>();// 每一天的数据
	private DataBaseHelper baseHelper;
	private MyEXAdapter MyAdapter;
	private Context mContext;
	private TextView tv_footer;
	private MyReceiver mReceiver;
	private ArrayList<Role> userList;
	private int rPostion;
	private Role role;
	private String rid;
	/**
	 * Child row layout passed to every new MyEXAdapter; the receiver replaces it, so a day change
	 * after picking a metric keeps that metric's rows.
	 */
	int childLayout = R.layout.record_child_vis;
	private static final String TAG = "RecordFragment";

	protected static final int RECORD = 17;
	/**
	 * A message with what == -1 must carry a String in obj, which is shown as a short toast; any
	 * other what is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:

				String error = (String) msg.obj;

				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;

			default:

				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		LogUtil.e(TAG, "record");
		mReceiver = new MyReceiver();
		// Broadcasts with action "com.chen.show" open the info panel. Their int extra "pos" picks
		// which metric is explained. onDestroyView unregisters the receiver.
		IntentFilter intentFilter = new IntentFilter("com.chen.show");
		mContext.registerReceiver(mReceiver, intentFilter);
		mView = inflater.inflate(R.layout.fragment_record2, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_record);
		mView.startAnimation(animation);

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String endTime = sDateFormat.format(new java.util.Date());
		// rPostion must be a valid index into userList or get throws; role and rid both come from
		// that one entry.
		rPostion = MyApp.getInstance().rPostion;
		userList = MyApp.getInstance().userList;
		role = userList.get(rPostion);
		rid = userList.get(rPostion).roleId;

		// When the shared list is empty, this field is rebound to the database result for rid and
		// the list held by MyApp is left as it was. Views are wired only when some list is
		// available, and findView always runs before initData because initData uses the views it
		// finds.
		allList = MyApp.getInstance().allList;

		// 列表为空时从数据库读取当前角色的数据
		if (allList != null && allList.size() == 0) {

			if (rid != null) {
				baseHelper = new DataBaseHelper(mContext);
				allList = baseHelper.findAllInfo(rid);
				findView();
				initData();
			} else {
				LogUtil.e(TAG, "异常 rid为空==========");
			}

		} else if (allList != null && allList.size() > 0) {
			findView();
			initData();

		} else {
			LogUtil.e(TAG, "出现异常,allList==null");
		}

		return mView;
	}

	private void findView() {
		mMonthWheel = (WheelView) mView.findViewById(R.id.dataView);
		cellView = (CellView) mView.findViewById(R.id.cellView);
		lin = (LinearLayout) mView.findViewById(R.id.ll_show2);
		footView = (LinearLayout) View.inflate(getActivity(),
				R.layout.footer_view, null);
		tv_footer = (TextView) footView.findViewById(R.id.tv_footer);

		listview = (ExpandableListView) lin.findViewById(R.id.expandableListView);
		// The footer is added here, before initData calls setAdapter, the order older platform
		// versions need for list footers.
		listview.addFooterView(footView);
		lin.setOnClickListener(this);

		// Tapping a child row or the footer shrinks and hides the info panel, but only while it is
		// shown; returning false lets the list treat the click as usual.
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int arg2, int arg3, long arg4) {
				if (lin.isShown()) {
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.scale_small);
					lin.startAnimation(animation);
					lin.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (lin.isShown()) {
					Animation animation = AnimationUtils.loadAnimation(mContext,
							R.anim.scale_small);
					lin.startAnimation(animation);
					lin.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	// 如果是今天，选中的是item的位置
	private void initData() {
		mMonthWheel.setSoundEffectsEnabled(true);
		mCalendarAdapter = new CalendarAdapter(mContext);

		mMonthWheel.setAdapter(mCalendarAdapter);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		LogUtil.e(TAG, "endTime======" + today);

		// Finds the wheel index for today by comparing month and day only. There is no break, so
		// if two entries share them the later index wins, and with no match index 0 is used.
		List<String> mDdList = CommonUtil.getInstance().getCalendarDate();

		int positionToday = 0;
		for (int j = 0; j < mDdList.size(); j++) {
			dd = mDdList.get(j);
			String[] split = dd.split("-");// year-month-day

			if (month == Integer.parseInt(split[1])
					&& day == Integer.parseInt(split[2])) {
				positionToday = j;
			}
		}

		// Each timestamp must split on "-" into at least three parts, all plain integers.
		// Otherwise parseInt or the array index throws. Unlike above, the year is compared too.
		dataList.clear();
		for (BodyInfo bodyInfo : allList) {// 所有数据的集合
			String[] parts = bodyInfo.timestamp.split("-");
			int year1 = Integer.parseInt(parts[0]);
			int mon = Integer.parseInt(parts[1]);
			int d = Integer.parseInt(parts[2]);
			// 找到是今天的数据
			if (year == year1 && month == mon && day == d) {
				dataList.add(bodyInfo);
			}
		}

		// The last matching record in allList order fills the cell view and the score; with no
		// record for today both keep their initial content.
		if (dataList != null && dataList.size() > 0) {
			int size = dataList.size();
			BodyInfo bodyInfo = dataList.get(size - 1);

			cellView.setValue(bodyInfo.moisture, bodyInfo.visceralfat,
					bodyInfo.muscle, bodyInfo.weight, bodyInfo.adiposerate,
					bodyInfo.bmi);

			mCalendarAdapter.setScore(bodyInfo.score);
		}

		int visFatSize = dataList.size();

		// dataList is passed as both arguments, so the adapter reads the same list that later
		// selections clear and refill.
		MyAdapter = new MyEXAdapter(dataList, dataList, getActivity(),
				childLayout);
		listview.setAdapter(MyAdapter);

		openGroup();

		mMonthWheel
				.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(TosAdapterView<?> parent,
							View view, int position, long id) {

						// Cell values and score are blanked first so a date without records shows
						// empty fields instead of the previous day's values.
						mCalendarAdapter.setPosition(position);

						cellView.setValue("", "", "", "", "", "");
						mCalendarAdapter.setScore("");

						dataList.clear();
						// position indexes the same list used to find today's index, so every
						// entry must be in year-month-day form for the split and parseInt to work.
						String date = mDdList.get(position);
						String[] split = date.split("-");

						int year = Integer.parseInt(split[0]);
						int month = Integer.parseInt(split[1]);
						int day = Integer.parseInt(split[2]);
						LogUtil.e(TAG, "dddd==" + date);
						if (date != null) {

							for (BodyInfo bodyInfo : allList) {// 所有数据的集合

								String[] parts = bodyInfo.timestamp.split("-");
								int year1 = Integer.parseInt(parts[0]);
								int mon = Integer.parseInt(parts[1]);
								int d = Integer.parseInt(parts[2]);

								// Like the first pass, this match also checks the year.
								if (year == year1 && month == mon && day == d) {

									dataList.add(bodyInfo);
								}
							}

							if (dataList != null && dataList.size() > 0) {

								BodyInfo bodyInfo = dataList.get(dataList
										.size() - 1);
								mCalendarAdapter.setScore(bodyInfo.score);

								cellView.setValue(bodyInfo.moisture,
										bodyInfo.visceralfat, bodyInfo.muscle,
										bodyInfo.weight, bodyInfo.adiposerate,
										bodyInfo.bmi);
							}
							// This runs even when nothing matched, giving a list with no groups.
							notifyData();

						}

					}

					@Override
					public void onNothingSelected(TosAdapterView<?> parent) {
					}
				});

		// setPosition is also called directly so the adapter marks today's index as the current
		// one.
		mMonthWheel.setSelection(positionToday);
		mCalendarAdapter.setPosition(positionToday);
	}

	/**
	 * Builds a fresh adapter on the current dataList and childLayout rather than updating the old
	 * one, then reapplies the expand state.
	 */
	protected void notifyData() {

		MyAdapter = new MyEXAdapter(dataList, dataList, getActivity(),
				childLayout);
		listview.setAdapter(MyAdapter);
		openGroup();

	}

	/**
	 * Assumes one group per dataList entry and expands only the first. With three records, group 0
	 * is open and groups 1 and 2 are closed; with none it only scrolls back to the top.
	 */
	private void openGroup() {

		for (int i = 0; i < dataList.size(); i++) {
			if (i == 0) {
				listview.expandGroup(0);
			} else {
				listview.collapseGroup(i);
			}

		}
		listview.scrollTo(0, 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration made each time onCreateView runs.
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * Only the panel itself is given this listener in findView, so a tap anywhere on it shrinks
	 * and hides it.
	 */
	@Override
	public void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.scale_small);
		switch (v.getId()) {
		case R.id.ll_show2:// 点击大布局隐藏布局

			lin.startAnimation(animation);
			lin.setVisibility(View.INVISIBLE);
			break;

		}
	}

	/**
	 * For pos values 1 to 6, sets the footer text for one metric, shows the panel with the grow
	 * animation, and switches childLayout to that metric's row layout. It then pushes the new
	 * layout into the current adapter and re-expands the first group. Any other pos, including the
	 * default 0, does nothing.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Going by the layouts chosen below: 1 is moisture, 2 muscle, 3 visceral fat, 4 fat
			// rate, 5 BMI and 6 weight.
			int position = intent.getIntExtra("pos", 0);
			if (1 == position) {
				LogUtil.e(TAG, "moi");
				tv_footer
						.setText("人体水分率（Moisture Content）是指人\r\n"
								+ "体水分与体重的百分比。人体可以说是\r\n"
								+ "由水构成的，人体体重的2/3是水。");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_moi;
				lin.startAnimation(animation);
				// MyAdapter exists only after initData has run, so the panel can be opened only
				// once the view was fully set up.
				MyAdapter.notifyData(childLayout);
				openGroup();
			} else if (2 == position) {
				LogUtil.e(TAG, "mus");
				tv_footer
						.setText("肌肉率（Muscle rate）一般占体重37%~\r\n"
								+ "50%，普通人随着年龄的增长，肌肉占体重\r\n"
								+ "比会以每10年低于1%~2%的速度减少。10~\r\n"
								+ "20岁约占体重的50%左右，70岁以上逐步\r\n"
								+ "降为40%左右");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_mus;
				lin.startAnimation(animation);
				MyAdapter.notifyData(childLayout);
				openGroup();
			} else if (3 == position) {
				tv_footer.setText("内脏脂肪（Visceral Fat）是人体脂肪中"
						+ "\r\n的一种，与皮下脂肪不同，它围绕着人"
						+ "\r\n的脏器，主要存在于腹腔内，内脏脂肪\r\n"
						+ "9以下为正常，10~14为超标，15以上为"
						+ "\r\n过多。");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_vis;
				lin.startAnimation(animation);
				MyAdapter.notifyData(childLayout);
				openGroup();
			} else if (4 == position) {
				tv_footer
						.setText("身体脂肪率（Fat percentage）是指人"
								+ "\r\n体内的脂肪在体重中所占的比率。肥胖"
								+ "\r\n就是相对于体重而言身体脂肪所占比"
								+ "\r\n率过度增加的状态。");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_fat;
				lin.startAnimation(animation);
				MyAdapter.notifyData(childLayout);
				openGroup();
			} else if (5 == position) {
				tv_footer
						.setText("身体质量指数（Body Mass Index），简称"
								+ "\r\nBMI,是目前国际上常用的衡量人体胖瘦程度"
								+ "\r\n以及是否健康的一个标准。亚洲人标准为"
								+ "\r\n18.5~22.9。");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_bmi;
				lin.startAnimation(animation);
				MyAdapter.notifyData(childLayout);
				openGroup();
			} else if (6 == position) {
				tv_footer
						.setText("体重是反映和衡量一个人健康状况的"
								+ "\r\n重要标志之一"
								+ "\r\n男性：（身高cm-80）*70%=标准体重"
								+ "\r\n女性：（身高cm-80）*60%=标准体重"
								+ "\r\n标准体重正负10%为正常体重"
								+ "\r\n标准体重正负10%~20%为体重过重或过轻"
								+ "\r\n标准体重正负20%为肥胖或体重不足");
				lin.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				childLayout = R.layout.record_child_weight;
				lin.startAnimation(animation);
				MyAdapter.notifyData(childLayout);
				openGroup();
			}

		}
	}

}
