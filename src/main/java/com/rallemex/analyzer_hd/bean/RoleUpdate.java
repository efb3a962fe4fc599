/*
 * Holds a code, a pic string and a message as public fields.
 */
package com.rallemex.analyzer_hd.bean;

public class RoleUpdate {

	public String code;
	public String pic;
	public String msg;


}
