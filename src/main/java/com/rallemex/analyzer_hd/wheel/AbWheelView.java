/*
 * Vertical wheel that draws the rows around currentItem shifted by scrollingOffset pixels. Drag
 * steps and fling frames both go to doScroll, which turns whole rows of offset into changes of
 * currentItem and keeps the remainder under one row. A fling runs on a Scroller stepped once per
 * animation frame; when it ends, or on release without one, justify snaps to the nearest row.
 */
package com.rallemex.analyzer_hd.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 竖直滚轮选择器：上下拖动或快速滑动改变当前项，松手后停在最近的一项。
 */
public class AbWheelView extends View {

	// 可见的行数（奇数，当前项在中间）
	private static final int VISIBLE_ITEMS = 5;
	private static final float TEXT_SIZE_DP = 22;

	private AbWheelAdapter adapter;
	private int currentItem;
	private Drawable centerSelectDrawable;
	private Paint paint;
	private int itemHeight;
	// 拖动中未满一行的偏移，向下为正
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_SIZE_DP * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// A row is twice the text size: at density 2 the text is 44 px and a row is 88 px.
		itemHeight = (int) (TEXT_SIZE_DP * density * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching stops a running fling, so the finger takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up; negating it makes a downward
				// drag positive, as scrollingOffset expects.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// A vertical-only fling from 0 with very wide bounds; lastScrollY starts at 0 so
				// each frame applies only its own movement.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				postOnAnimation(flingRunnable);
				return true;
			}
		});
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		// Any start row must be set after the adapter, since this resets it to 0.
		currentItem = 0;
		scrollingOffset = 0;
		invalidate();
	}

	public AbWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes land on the first or last item.
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 中间选中行的背景
	 */
	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	// 快速滑动：每帧按 Scroller 的位置滚动，停下后对齐
	private Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
			}
			// Once the Scroller has stopped, snap; otherwise run again next frame.
			if (scroller.isFinished()) {
				justify();
			} else {
				postOnAnimation(this);
			}
		}
	};

	/**
	 * 内容移动 delta 像素：向下移动显示前面的项，向上移动显示后面的项
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		// Division truncates toward zero: row 88, item 5, offset 0, delta 200 gives offset 200,
		// count 2, item 3, offset 200 - 176 = 24.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		// Pulling down at the first item or up at the last pins the wheel there, clears the offset
		// and stops any fling.
		if (pos <= 0 && scrollingOffset > 0 || pos < 0) {
			pos = 0;
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else if (pos >= last && scrollingOffset < 0 || pos > last) {
			pos = last;
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else {
			scrollingOffset -= count * itemHeight;
		}
		currentItem = pos;
		invalidate();
	}

	// 停在最近的一项
	private void justify() {
		// More than half a row snaps onward: with row 88, offset 50 moves to the previous item,
		// offset 30 stays.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			setCurrentItem(scrollingOffset > 0 ? currentItem - 1 : currentItem + 1);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// If a fling is still running, flingRunnable snaps when it ends instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		// The up event counts as handled even when the detector did not take it.
		return handled || action == MotionEvent.ACTION_UP;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default size is five text sizes wide and five rows tall.
		int width = resolveSize((int) (paint.getTextSize() * 5), widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(),
					centerY + itemHeight / 2);
			centerSelectDrawable.draw(canvas);
		}
		if (adapter == null) {
			return;
		}
		// half is 3, so seven rows are drawn, one beyond each visible edge, so rows sliding in
		// during a drag already appear.
		int half = VISIBLE_ITEMS / 2 + 1;
		// Half of ascent plus descent is negative; subtracting it puts the text's vertical middle
		// on the row's center line.
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			// 停稳时中间一项为黑色，其它为灰色
			paint.setColor(i == 0 && scrollingOffset == 0 ? Color.BLACK : Color.GRAY);
			// The offset moves every row together with the finger.
			float y = centerY + i * itemHeight + scrollingOffset - textOffset;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
