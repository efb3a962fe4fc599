/*
 * Feeds a date strip whose entries come from CommonUtil.getCalendarDate; each cell shows a month
 * and day, and only the selected cell is highlighted and shows the score. setPosition and setScore
 * each refresh the whole list, and the single score string belongs to whichever cell is selected
 * at draw time.
 */
package com.rallemex.analyzer_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.util.CommonUtil;

import java.util.List;

/**
 * 日期条的适配器：一年前到今天的每一天，选中的那天显示分数
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDates;// yyyy-M-d
	/**
	 * -1 matches no position, so no cell is highlighted until setPosition is called.
	 */
	private int mPosition = -1;// 选中的位置
	private String mScore = "";

	public CalendarAdapter(Context context) {
		mContext = context;
		mDates = CommonUtil.getInstance().getCalendarDate();
	}

	public void setPosition(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

	public void setScore(String score) {
		mScore = score;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDates.size();
	}

	@Override
	public Object getItem(int position) {
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time, parent, false);
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		// Entries are hyphen-separated year, month and day, so split[1] is the month and split[2]
		// is the day; an entry without two hyphens throws here.
		String[] split = mDates.get(position).split("-");
		tv_month.setText(split[1] + "月");
		tv_day.setText(split[2]);
		// 选中的那天高亮并显示分数
		if (position == mPosition) {
			convertView.setBackgroundColor(Color.rgb(0x26, 0xde, 0xc6));
			tv_score.setText(mScore);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			tv_score.setText("");
		}
		return convertView;
	}
}
