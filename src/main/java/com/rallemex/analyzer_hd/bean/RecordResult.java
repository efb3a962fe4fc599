/*
 * Holds a code, a message, an end time and two separate BodyInfo lists.
 */
package com.rallemex.analyzer_hd.bean;

import java.util.List;

public class RecordResult {

	public String code;
	public String msg;
	public String endtime;
	public List<BodyInfo> data;
	public List<BodyInfo> measurelist;
}
