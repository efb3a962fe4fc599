/*
 * Holds a code, a message and a uid as public string fields.
 */
package com.rallemex.analyzer_hd.bean;

public class RegisterResult {

	public String code;
	public String msg;
	public String uid;

}
