/*
 * Read-only text list for AbWheelView; an index outside it returns null, which the wheel draws as
 * a blank row past either end.
 */
package com.rallemex.analyzer_hd.wheel;

import java.util.List;

/**
 * 滚轮的数据：每一项是一段文字
 */
public class AbWheelAdapter {

	private List<String> items;

	public AbWheelAdapter(List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}
}
