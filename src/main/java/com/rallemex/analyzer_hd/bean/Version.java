/*
 * Holds one string per platform: iphone, android, ipad, tv and pad.
 */
package com.rallemex.analyzer_hd.bean;

public class Version {

	public String iphone;
	public String android;
	public String ipad;
	public String tv;
	public String pad;

}
