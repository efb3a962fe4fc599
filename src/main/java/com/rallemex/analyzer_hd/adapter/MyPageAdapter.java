/*
 * Pages a fixed list of prebuilt views; each page's key object is the view itself, which is added
 * to the pager on instantiate and removed on destroy.
 */
package com.rallemex.analyzer_hd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 帮助页面的适配器：每页一个View
 */
public class MyPageAdapter extends PagerAdapter {
	private Context context;
	private List<View> views;

	public MyPageAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets it be added again when the page comes back, since a view can have
		// only one parent.
		container.removeView((View) object);
	}
}
