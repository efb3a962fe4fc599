/*
 * Starts entrance animations on a view, either a scale-up loaded from R.anim.scale_big or a 300 ms
 * fade from fully transparent to opaque.
 */
package com.rallemex.analyzer_hd.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

import com.rallemex.analyzer_hd.R;

public class AnimationUtil {

	// 面板放大出现
	public static void showAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_big));
	}

	// 密码面板淡入
	public static void showAnimationPass(View view) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
