/*
 * Fills an AbWheelView with ages, heights or given labels and picks the starting row. Number lists
 * run from min to max inclusive, and the default index is the value minus min, so min 10 starts
 * age on index 15; setCurrentItem clamps, so a default outside the range lands on the nearest end.
 */
package com.rallemex.analyzer_hd.wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄、身高、劳动强度滚轮的初始化
 */
public class AbWheelUtil {

	// 打开时默认选中的年龄和身高
	private static final int DEFAULT_AGE = 25;
	private static final int DEFAULT_HEIGHT = 165;

	/**
	 * 年龄：min 到 max 岁
	 */
	public static void initWheelAgePicker(AbWheelView view, int min, int max) {
		view.setAdapter(new AbWheelAdapter(numbers(min, max)));
		view.setCurrentItem(DEFAULT_AGE - min);
	}

	/**
	 * 身高：min 到 max 厘米
	 */
	public static void initWheelHeightPicker(AbWheelView view, int min, int max) {
		view.setAdapter(new AbWheelAdapter(numbers(min, max)));
		view.setCurrentItem(DEFAULT_HEIGHT - min);
	}

	/**
	 * 劳动强度：给定的文字
	 */
	public static void initWheelWorkPicker(AbWheelView view, List<String> items) {
		view.setAdapter(new AbWheelAdapter(items));
		view.setCurrentItem(0);
	}

	private static List<String> numbers(int min, int max) {
		List<String> list = new ArrayList<String>();
		// When min is greater than max the list is empty, and setCurrentItem then does nothing.
		for (int i = min; i <= max; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}
}
