/*
 * Holds a code, a message, an end time and a list of BodyInfo records.
 */
package com.rallemex.analyzer_hd.bean;

import java.util.List;

public class BodyRecordResult {

	public String code;
	public String msg;
	public String endtime;
	public List<BodyInfo> measureList;
	
	
}
