/*
 * Horizontal strip that lays out only the adapter views on screen around the selected position,
 * shifted by the drag offset mOffset. GestureDetector callbacks drive it: scrolling changes
 * mOffset and relays out, while a tap, fling or release calls select, which rounds to the nearest
 * position, clamps it, clears the offset and notifies through setSelection if the position
 * changed. Every item gets the width measured from the centered item.
 */
package com.rallemex.analyzer_hd.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;

/**
 * 横向的日期条：选中的条目居中，左右拖动、甩动或点击选择别的条目
 */
public class WheelView extends TosAdapterView<Adapter> implements GestureDetector.OnGestureListener {

	private Adapter mAdapter;
	private GestureDetector mDetector;
	// 当前显示的条目：位置 -> 子控件
	private SparseArray<View> mShown = new SparseArray<View>();
	private int mItemWidth;
	// 拖动的距离，向右为正
	private float mOffset;
	// 这次触摸已经选定了条目（点击或甩动）
	private boolean mSettled;

	/**
	 * Any data change only triggers a new measure, layout and redraw.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDetector = new GestureDetector(context, this);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Detaching the old adapter stops its changes from relaying out this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		mShown.clear();
		mItemWidth = 0;
		mOffset = 0;
		// Reset directly rather than through setSelection, so the listener is not told.
		mSelectedPosition = -1;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Returns null when nothing is selected or the selected item is not on screen.
		return mShown.get(mSelectedPosition);
	}

	private int center() {
		// With no selection, layout and measuring center on position 0.
		return mSelectedPosition < 0 ? 0 : mSelectedPosition;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemHeight = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			// 用居中的条目量出条目的宽和高
			View item = mAdapter.getView(center(), mShown.get(center()), this);
			// The item may be as tall as the parent allows unless the parent gives no limit.
			int heightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
					: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			// 条目布局给了宽度就用它
			int width = item.getLayoutParams().width;
			// Only explicit pixel widths are positive; MATCH_PARENT and WRAP_CONTENT are negative
			// and leave the width unconstrained.
			item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			mItemWidth = item.getMeasuredWidth();
			itemHeight = item.getMeasuredHeight();
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		SparseArray<View> shown = new SparseArray<View>();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count > 0 && mItemWidth > 0) {
			int width = getWidth();
			int height = getHeight();
			int sel = center();
			int cx = width / 2;
			// Example: width 480, item width 100, offset 0 gives 240 / 100 = 2, plus 2, so items
			// from 4 before to 4 after the center are considered, then off-screen ones are
			// skipped.
			int reach = (int) ((width / 2 + Math.abs(mOffset)) / mItemWidth) + 2;
			int first = Math.max(0, sel - reach);
			int last = Math.min(count - 1, sel + reach);
			for (int i = first; i <= last; i++) {
				// Item i is centered at cx + (i - sel) * width + offset: cx 240, sel 3, i 4, width
				// 100, offset -30 gives left 240 + 100 - 30 - 50 = 260.
				int left = (int) (cx + (i - sel) * mItemWidth + mOffset - mItemWidth / 2);
				if (left + mItemWidth <= 0 || left >= width) {
					continue;
				}
				View old = mShown.get(i);
				View child = mAdapter.getView(i, old, this);
				if (old != null && old != child) {
					removeViewInLayout(old);
				}
				// Removing the entry leaves only off-screen views in mShown after the loop.
				mShown.remove(i);
				if (child.getParent() != this) {
					if (child.getLayoutParams() == null) {
						child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					}
					// The true argument adds the child without requesting layout again while
					// already in layout.
					addViewInLayout(child, -1, child.getLayoutParams(), true);
				}
				child.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				child.layout(left, 0, left + mItemWidth, height);
				shown.put(i, child);
			}
		}
		// 移出屏幕的条目
		for (int i = 0; i < mShown.size(); i++) {
			// These views were not placed in this pass, so they leave the hierarchy.
			removeViewInLayout(mShown.valueAt(i));
		}
		mShown = shown;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The mask drops the pointer index bits so multi-touch actions compare correctly.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			mSettled = false;
		}
		mDetector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mSettled) {
			// 松手后停在最近的条目上
			select(Math.round(center() - mOffset / Math.max(1, mItemWidth)));
		}
		return true;
	}

	/**
	 * 手势选中一个位置：位置变了才通知
	 */
	private void select(int position) {
		mSettled = true;
		// The offset is cleared before the empty check, so even an empty wheel drops any drag.
		mOffset = 0;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(mAdapter.getCount() - 1, position));
		if (position != mSelectedPosition) {
			playSoundEffect(SoundEffectConstants.CLICK);
			setSelection(position);
		} else {
			// Same position: only relay out to remove the offset, without notifying.
			requestLayout();
		}
	}

	public boolean onDown(MotionEvent e) {
		// Returning true lets the detector deliver the rest of the gesture.
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// The tap's distance from the middle, less the drag, in item widths: width 480, x 360,
		// offset 0, width 100 gives 1.2, so center 3 becomes 4.
		select(Math.round(center() + (e.getX() - getWidth() / 2 - mOffset) / Math.max(1, mItemWidth)));
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mAdapter == null || mItemWidth == 0) {
			return false;
		}
		// 不能拖过第一个和最后一个条目
		mOffset -= distanceX;
		mOffset = Math.min(mOffset, center() * mItemWidth);
		// Clamps keep the first or last item from passing the middle: 10 items, center 3, width
		// 100 allows -600 to 300.
		mOffset = Math.max(mOffset, -(mAdapter.getCount() - 1 - center()) * mItemWidth);
		requestLayout();
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 甩动：按速度多走一段再停到条目上
		select(Math.round(center() - (mOffset + velocityX * 0.1f) / Math.max(1, mItemWidth)));
		return true;
	}
}
