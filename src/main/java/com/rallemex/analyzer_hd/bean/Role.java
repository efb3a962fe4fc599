/*
 * Holds one role's age, ids, name, picture, height, sex and strengthen as strings.
 */
package com.rallemex.analyzer_hd.bean;

public class Role {

	public String age;
	public String userId;
	public String name;
	public String roleId;
	public String pic;
	public String height;
	public String sex;
	public String strengthen;

}
