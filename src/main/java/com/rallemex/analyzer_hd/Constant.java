/*
 * Holds two shared settings, the external-storage folder for avatar photos and the server base
 * URL, both fixed when the class first loads.
 */
package com.rallemex.analyzer_hd;

import android.os.Environment;

public class Constant {

	// 头像照片目录
	public static String sdPath = Environment.getExternalStorageDirectory().getPath()
			+ "/analyzer_hd/";

	// 服务器地址：系统属性 analyzer.server，默认本机
	public static String server = System.getProperty("analyzer.server",
			"http://127.0.0.1:8080/");
}
