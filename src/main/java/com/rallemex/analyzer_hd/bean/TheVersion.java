/*
 * Holds a code and a message with a nested Version of per-platform strings.
 */
package com.rallemex.analyzer_hd.bean;

public class TheVersion {

	public String code;
	public Version version;
	public String msg;


}
