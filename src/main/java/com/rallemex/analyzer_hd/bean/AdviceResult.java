/*
 * Holds a code and a message as two public string fields.
 */
package com.rallemex.analyzer_hd.bean;

public class AdviceResult {

	public String code;
	public String msg;
	
}
