/*
 * Shows the help screen: the root view grows in with an animation when it is created. Each time
 * the fragment starts, it inflates five page layouts and hands them, in a fixed order, to a new
 * page adapter on the ViewPager.
 */
package com.rallemex.analyzer_hd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.adapter.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment {
	private View view;
	private ViewPager viewpager;
	private List<View> views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_help, container, false);
		Animation animation =AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_help);
		view.startAnimation(animation);
		return view;

	}

	/**
	 * Runs on every start, so the page list and adapter are rebuilt whenever the fragment becomes
	 * visible again; it relies on the view made in onCreateView.
	 */
	@Override
	public void onStart() {
		super.onStart();
		findView();
	}

	private void findView() {
		viewpager = (ViewPager) view.findViewById(R.id.vp);
		views = new ArrayList<View>();
		View view1 = View.inflate(getActivity(), R.layout.vp_1, null);
		View view2 = View.inflate(getActivity(), R.layout.vp_2, null);
		View view3 = View.inflate(getActivity(), R.layout.vp_3, null);
		View view4 = View.inflate(getActivity(), R.layout.vp_4, null);
		View view5 = View.inflate(getActivity(), R.layout.vp_5, null);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		// vp_5 is added before vp_4, so the fourth page shows vp_5 and the fifth shows vp_4.
		views.add(view5);
		views.add(view4);

		viewpager.setAdapter(new MyPageAdapter(getActivity(), views));
	}
}
