/*
 * Flips a view half a turn about the Y axis in 600 ms, pushing it up to 300 units away at the
 * midpoint. Before each frame's matrix is built, the listener gets the interpolated time, so a
 * caller can swap content at 0.5.
 */
package com.rallemex.analyzer_hd.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 方块绕 Y 轴翻转半圈。过了一半（侧对屏幕）之后从另一面转回，内容不会左右颠倒；
 * 运行中把进度交给监听者，好在侧对时换内容。
 */
public class RotateAnimation extends Animation {

	private static final long DURATION = 600;
	// 翻转时向屏幕里推远的最大距离
	private static final float DEPTH_Z = 300f;

	private final float centerX;
	private final float centerY;
	// true 向右翻，false 向左翻
	private final boolean clockwise;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean clockwise) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.clockwise = clockwise;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation uses this Camera, so the framework must call initialize first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// Example: t 0.25 gives 45 degrees, t 0.75 gives 135 minus 180, that is -45, so the view
		// jumps from 90 to -90 while edge-on.
		float degrees = 180f * interpolatedTime;
		// 后半程从 -90 度转回 0 度
		if (interpolatedTime > 0.5f) {
			degrees -= 180f;
		}
		if (!clockwise) {
			degrees = -degrees;
		}
		// Depth peaks at t 0.5 (300 times 1) and is 0 at both ends.
		float depth = DEPTH_Z * (1 - Math.abs(1 - 2 * interpolatedTime));
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0f, 0f, depth);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before and back after makes the turn happen around the
		// center rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 动画进度（0 到 1）的监听
	 */
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
