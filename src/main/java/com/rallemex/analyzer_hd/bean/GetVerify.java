/*
 * Holds a code, a verify string and a message as public fields.
 */
package com.rallemex.analyzer_hd.bean;

public class GetVerify {

	public String code;
	public String verify;
	public String msg;

}
