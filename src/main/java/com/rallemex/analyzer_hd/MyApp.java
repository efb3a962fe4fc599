/*
 * Holds the logged-in user's credentials, the role list and the current role's measurements as
 * process-wide state, reached through getInstance once the Application has been created.
 */
package com.rallemex.analyzer_hd;

import android.app.Application;

import com.rallemex.analyzer_hd.bean.BodyInfo;
import com.rallemex.analyzer_hd.bean.Role;

import java.util.ArrayList;

/**
 * 应用状态：当前用户、角色列表和当前角色的测量数据
 */
public class MyApp extends Application {

	private static MyApp instance;

	public String userid;
	public String phoneNum;
	public String pwd;
	public String attach_id;
	// 当前角色在 userList 中的位置
	public int rPostion;
	public ArrayList<Role> userList = new ArrayList<Role>();
	public ArrayList<BodyInfo> allList = new ArrayList<BodyInfo>();

	public static MyApp getInstance() {
		// This returns null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
