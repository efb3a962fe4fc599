/*
 * Holds one measurement record as public strings: ids, body values such as weight, bmi and muscle,
 * and date and time parts.
 */
package com.rallemex.analyzer_hd.bean;

public class BodyInfo {
	
	public String id;
	public String roleId;
	public String weight;
	public String bmi;
	public String adiposerate;
	public String score;
	public String ctime;
	public String day;
	public String month;
	public String year;
	public String visceralfat;
	public String bone;
	public String thermal;
	public String muscle;
	public String steel;
	public String stamp;
	public String moisture;
	public String timestamp;

	
}
