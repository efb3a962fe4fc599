/*
 * Lists one day's records as an expandable list: each group is a record labelled by its timestamp
 * and ctime, and its single child shows one measurement picked by the current child layout. groups
 * and children are parallel lists read by the same index, so children must hold at least as many
 * entries as groups. notifyData swaps the layout, and getChildView reinflates any row whose tag
 * shows an older layout.
 */
package com.rallemex.analyzer_hd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.BodyInfo;

import java.util.ArrayList;

/**
 * 一天的记录：每条记录一组，组下一行显示当前指标的值
 */
public class MyEXAdapter extends BaseExpandableListAdapter {

	private ArrayList<BodyInfo> groups;
	private ArrayList<BodyInfo> children;
	private Context mContext;
	private int childLayout;

	public MyEXAdapter(ArrayList<BodyInfo> groups, ArrayList<BodyInfo> children,
			Context context, int childLayout) {
		this.groups = groups;
		this.children = children;
		this.mContext = context;
		this.childLayout = childLayout;
	}

	/**
	 * 换一个指标的子布局并刷新
	 */
	public void notifyData(int childLayout) {
		this.childLayout = childLayout;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, so childPosition is always 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child for group i is children.get(i), and childPosition is not used.
		return children.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.record_group, null);
		}
		TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
		BodyInfo info = groups.get(groupPosition);
		tv_group.setText(info.timestamp + " " + info.ctime);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 子布局换过以后旧的行不能再用
		if (convertView == null || !Integer.valueOf(childLayout).equals(convertView.getTag())) {
			convertView = View.inflate(mContext, childLayout, null);
			convertView.setTag(childLayout);
		}
		BodyInfo info = children.get(groupPosition);
		// The layout id picks both the view id and the unit: % for moisture, muscle and fat rate,
		// 级 for visceral fat, kg for weight, and none for bmi. A layout outside these six is
		// inflated but left unfilled.
		if (childLayout == R.layout.record_child_moi) {
			((TextView) convertView.findViewById(R.id.tv_moi)).setText(info.moisture + "%");
		} else if (childLayout == R.layout.record_child_mus) {
			((TextView) convertView.findViewById(R.id.tv_mus)).setText(info.muscle + "%");
		} else if (childLayout == R.layout.record_child_vis) {
			((TextView) convertView.findViewById(R.id.tv_vis)).setText(info.visceralfat + "级");
		} else if (childLayout == R.layout.record_child_fat) {
			((TextView) convertView.findViewById(R.id.tv_fat)).setText(info.adiposerate + "%");
		} else if (childLayout == R.layout.record_child_bmi) {
			((TextView) convertView.findViewById(R.id.tv_bmi)).setText(info.bmi);
		} else if (childLayout == R.layout.record_child_weight) {
			((TextView) convertView.findViewById(R.id.tv_weight)).setText(info.weight + "kg");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
