/*
 * Holds one user's id, phone, name, email and pwd as strings.
 */
package com.rallemex.analyzer_hd.bean;

public class User {

	public String id;
	public String phone;
	public String name;
	public String email;
	public String pwd;

}
