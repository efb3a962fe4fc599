/*
 * Groups Day entries under one month string; dayList starts as an empty list.
 */
package com.rallemex.analyzer_hd.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个月的数据集合
 *
 */
public class MyTime {

	public String month;
	public List<Day> dayList = new ArrayList<Day>();

	
}
