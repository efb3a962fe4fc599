/*
 * Holds only a code string as a public field.
 */
package com.rallemex.analyzer_hd.bean;

public class Resend {

	public String code;

}
