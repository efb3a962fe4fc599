/*
 * Abstract adapter-backed ViewGroup that stores the selected position, -1 for none, and one
 * listener. Subclasses supply the adapter and the selected child. setSelection stores the
 * position, requests layout and redraw, then calls fireSelected, which reports a selection or
 * nothing.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 显示适配器条目的控件：记住选中的位置，选中时通知监听器
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * 选中条目的监听
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	/**
	 * Protected so subclasses can reset it without notifying the listener.
	 */
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosAdapterView(Context context) {
		this(context, null);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/**
	 * 选中条目时显示它的子控件，没有显示时为null
	 */
	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * 选中某个位置，并通知监听器
	 */
	public void setSelection(int position) {
		mSelectedPosition = position;
		requestLayout();
		invalidate();
		// The listener fires on every call, even when the position has not changed.
		fireSelected();
	}

	protected void fireSelected() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		T adapter = getAdapter();
		// No adapter, a negative position, or one past the end, such as 5 with 3 items, is
		// reported as nothing selected.
		if (adapter != null && mSelectedPosition >= 0 && mSelectedPosition < adapter.getCount()) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					adapter.getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}
