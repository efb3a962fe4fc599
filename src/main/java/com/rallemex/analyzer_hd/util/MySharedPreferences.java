/*
 * Wraps the private preferences file "analyzer_hd": strings read back as null when absent, and
 * every write calls commit, which writes synchronously.
 */
package com.rallemex.analyzer_hd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的账号信息
 */
public class MySharedPreferences {

	// 上一张临时头像照片的文件名
	public static final String TEMP = "temp";
	// 是否需要重新登录
	public static final String ISSHOWLOGIN = "isShowLogin";

	private SharedPreferences sp;

	public MySharedPreferences(Context context) {
		sp = context.getSharedPreferences("analyzer_hd", Context.MODE_PRIVATE);
	}

	public String getInfo(String key) {
		return sp.getString(key, null);
	}

	public void setInfo(String key, String value) {
		// commit blocks until the value is written, unlike apply.
		sp.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void setNofi(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
