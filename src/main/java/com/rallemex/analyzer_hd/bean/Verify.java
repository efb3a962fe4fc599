/*
 * Holds a code, a uid and a message as public string fields.
 */
package com.rallemex.analyzer_hd.bean;

public class Verify {

	public String code;
	public String uid;
	public String msg;

}
