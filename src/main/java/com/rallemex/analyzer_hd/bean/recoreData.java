/*
 * Pairs a date string with an ArrayList of BodyInfo records.
 */
package com.rallemex.analyzer_hd.bean;

import java.util.ArrayList;

public class recoreData {

	public String date;
	public ArrayList<BodyInfo> dataList;

}
