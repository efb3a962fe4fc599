/*
 * Binds a list of roles to a grid, where a role with a null name stands for the add cell and any
 * other role shows its name and avatar. The adapter keeps the caller's list rather than a copy, so
 * changes to that list appear after notifyDataSetChanged. setDelete toggles delete marks on every
 * role cell, and the current role, picked by MyApp.rPostion, gets its own background.
 */
package com.rallemex.analyzer_hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.util.ImageLoader;

import java.util.ArrayList;

/**
 * 角色格子：每个角色一格（头像、名字），名字为空的最后一项是“添加”格。
 * 删除模式下角色格显示删除标记。
 */
public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Role> list;
	private boolean delete;
	private ImageLoader imageLoader;

	public GridAdapter(Context context, ArrayList<Role> list) {
		this.mContext = context;
		this.list = list;
		imageLoader = new ImageLoader(context);
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per new cell and cached in a ViewHolder stored as the
		// view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder();
			holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Role role = list.get(position);
		// The add cell is recognised only by a null name; a role with an empty name is still drawn
		// as a role.
		if (role.name == null) {
			// 添加格
			holder.iv_portrait.setTag(null);
			holder.iv_portrait.setImageResource(R.drawable.adduser_add);
			holder.tv_name.setText("添加角色");
			holder.iv_delete.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.adduser_bg);
		} else {
			holder.tv_name.setText(role.name);
			// 先显示默认头像（男、女不同），有头像地址再加载
			holder.iv_portrait.setTag(null);
			// Sex "1" picks touxiang, and every other value, including null, picks touxiang1; this
			// default stays when pic is empty.
			holder.iv_portrait.setImageResource("1".equals(role.sex) ? R.drawable.touxiang
					: R.drawable.touxiang1);
			if (!TextUtils.isEmpty(role.pic)) {
				imageLoader.DisplayImage(role.pic, holder.iv_portrait, true);
			}
			// The add cell never shows a delete mark, whatever the delete flag.
			holder.iv_delete.setVisibility(delete ? View.VISIBLE : View.GONE);
			// 当前角色的格子背景不同
			convertView.setBackgroundResource(position == MyApp.getInstance().rPostion
					? R.drawable.adduser_bg1 : R.drawable.adduser_bg);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_portrait;
		ImageView iv_delete;
		TextView tv_name;
	}
}
