/*
 * Holds one day value as a string, listed inside MyTime.
 */
package com.rallemex.analyzer_hd.bean;

/**
 * 具体某天的数据，比如1号
 *
 */
public class Day {

	public String day;

}
