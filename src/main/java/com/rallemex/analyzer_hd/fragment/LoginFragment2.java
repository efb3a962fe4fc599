/*
 * Runs one screen with three switchable panels: sign in, register a phone number, and request a
 * lost password. Each panel's button checks its fields, shows a shared loading dialog and passes
 * the request to DataRequest with mHandler and a request code. mHandler dismisses the dialog,
 * branches on msg.what and the reply code, and writes results into MyApp, a DataBaseHelper store
 * and MySharedPreferences before sending a broadcast. Leaving the register phone field starts an
 * availability check, and its status label also decides whether registration may go ahead.
 */
package com.rallemex.analyzer_hd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.RegisterResult;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.bean.User;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.AnimationUtil;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.MySharedPreferences;

import java.util.ArrayList;

public class LoginFragment2 extends Fragment implements OnClickListener {

	protected static final String TAG = "LoginFragment";
	private View mView;
	/**
	 * Request codes handed to DataRequest; mHandler switches on the same values as msg.what.
	 */
	protected static final int LOGIN = 0x22;
	protected static final int REGISTER = 0x11;
	protected static final int GETPWD = 0X33;
	protected static final int CHECKPHONE = 0X66;
	/**
	 * Values of the last login attempt, kept in fields so the LOGIN reply saves exactly what was
	 * sent, even if the user edits the boxes while waiting.
	 */
	private String phoneNum;
	private String userpwd;

	/**
	 * Written by both the focus listener and the register button, so it holds whichever of the two
	 * read the phone box last.
	 */
	private String re_phone;
	private Button bt_login, bt_register, bt_getpwd;
	private View lay_login;
	private View lay_register;
	private View lay_getpwd;
	private EditText login_phone;
	private EditText login_pwd;
	private Button login_ok;
	private EditText ed_user_phone;
	private EditText re_user_pwd;
	private EditText re_sure_pwd;
	private Button re_main_ok;
	private EditText ed_getpwd_phone;
	private Button bt_getpwd2;
	/**
	 * Status label under the register phone box; its text is compared against the
	 * already-registered message to block registration.
	 */
	private TextView tv_isregister;
	/**
	 * One loading dialog shared by all requests; shown before each login, register or password
	 * request and dismissed at the top of handleMessage.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_login2, container, false);

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big);
		mView.startAnimation(animation);
		MySharedPreferences msp = new MySharedPreferences(getActivity());

		// The dialog is built before any listener can fire, because every click path calls
		// dialog.show().
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Loading....");

		// Must run before the setText calls and init(), since it assigns every view field they
		// use.
		findView();

		// Prefills the login boxes from saved preferences; a successful registration blanks these
		// two keys, so the boxes come up empty after it.
		login_phone.setText(msp.getInfo("username"));
		login_pwd.setText(msp.getInfo("password"));

		changeSelection(login_phone);
		changeSelection(login_pwd);

		init();
		return mView;
	}

	/**
	 * Puts the cursor after the last character by setting a zero-length selection at
	 * text.length(); text that is not Spannable is left as it is.
	 */
	private void changeSelection(EditText v) {
		CharSequence text = v.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private void init() {

		login_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected before any request is sent.
				phoneNum = login_phone.getText().toString().trim();
				userpwd = login_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNum)) {
					Toast.makeText(getActivity(), "请输入和合号", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(userpwd)) {
					Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (phoneNum != null && userpwd != null) {
						dialog.show();
						DataRequest.getInstance().login(phoneNum, userpwd,
								mHandler, LOGIN);
					}
				}
			}
		});
		//立即注册
		re_main_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				re_phone = ed_user_phone.getText().toString().trim();
				
				// Checks run in a fixed order and stop at the first failure. For example, a valid
				// phone with password "12345" has length 5 < 6 and is rejected before the confirm
				// box is looked at; "123456" passes that check.
				String newpassword = re_user_pwd.getText().toString().trim();
				String surepassword = re_sure_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(re_phone)) {
					Toast.makeText(getActivity(), "手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!CommonUtil.isMobileNO(re_phone)) {
					Toast.makeText(getActivity(), "手机号格式不正确",
							Toast.LENGTH_SHORT).show();
				} 

				else if (TextUtils.isEmpty(newpassword)) {
					Toast.makeText(getActivity(), "密码不能为空",
							Toast.LENGTH_SHORT).show();

				} else if (newpassword.length() < 6) {
					Toast.makeText(getActivity(), "密码长度必须大于5",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(surepassword)) {
					Toast.makeText(getActivity(), "确认密码不能为空",
							Toast.LENGTH_SHORT).show();

				} else if (!newpassword.equals(surepassword)) {
					Toast.makeText(getActivity(), "两次输入的密码不同",
							Toast.LENGTH_SHORT).show();

				}  else if (tv_isregister.getText().toString().trim()
						.equals("该账号已被注册")) {
					Toast.makeText(getActivity(), "该账号已被注册",
							Toast.LENGTH_SHORT).show();
				}else {

					dialog.show();
					// Note the argument order: password first, then phone.
					DataRequest.getInstance().register(newpassword, re_phone,
							mHandler, REGISTER);
				}
			}
		});
		//获取密码
		bt_getpwd2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String phone = ed_getpwd_phone.getText().toString().trim();
				
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getActivity(), "手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog.show();
					DataRequest.getInstance().GetPwd(phone, mHandler, GETPWD);
				}
			}
		});
		//检查手机号是否存在
		ed_user_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the old status so a stale result is not shown while the
				// number is being edited.
				if (hasFocus) {
					tv_isregister.setVisibility(View.GONE);
				} else {
					re_phone = ed_user_phone.getText().toString().trim();
					// An empty box only gets the yellow prompt text. That text is not the
					// already-registered message and re_phone is empty, so the condition below is
					// false and no check is sent.
					if (TextUtils.isEmpty(re_phone)) {
						tv_isregister.setVisibility(View.VISIBLE);
						tv_isregister.setText("请输入和合号");
						tv_isregister.setTextColor(Color.YELLOW);
					}

					// In practice the check runs when the box is non-empty, because an empty box
					// has just replaced the label with the prompt.
					if (tv_isregister.getText().toString().trim()
							.equals("该账号已被注册")
							|| !TextUtils.isEmpty(re_phone)) {

						DataRequest.getInstance().checkPhone(re_phone,
								mHandler, CHECKPHONE);

					}

				}
			}
		});

	}

	private void findView() {
		bt_login = (Button) mView.findViewById(R.id.bt_login);
		bt_register = (Button) mView.findViewById(R.id.bt_register);
		bt_getpwd = (Button) mView.findViewById(R.id.bt_getpwd);

		lay_login = mView.findViewById(R.id.lay_login);
		login_phone = (EditText) lay_login.findViewById(R.id.login_phone);
		login_pwd = (EditText) lay_login.findViewById(R.id.login_pwd);

		login_ok = (Button) lay_login.findViewById(R.id.login_ok);

		lay_register = mView.findViewById(R.id.lay_register);
		ed_user_phone = (EditText) lay_register.findViewById(R.id.ed_user_phone);
		
		tv_isregister = (TextView) lay_register.findViewById(R.id.tv_isregister);
		re_user_pwd = (EditText) lay_register.findViewById(R.id.re_user_pwd);

		re_sure_pwd = (EditText) lay_register.findViewById(R.id.re_sure_pwd);
		
		re_main_ok = (Button) lay_register.findViewById(R.id.re_main_ok);

		lay_getpwd = mView.findViewById(R.id.lay_getpwd);
		ed_getpwd_phone = (EditText) lay_getpwd
				.findViewById(R.id.ed_getpwd_phone);
		bt_getpwd2 = (Button) lay_getpwd.findViewById(R.id.get_main_ok);

		// The three tab buttons share onClick below; the panel buttons use their own listeners
		// from init().
		bt_login.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_getpwd.setOnClickListener(this);

		AnimationUtil.showAnimation(lay_login);
		lay_login.setVisibility(View.VISIBLE);
		// Starts in the same state that onClick sets for bt_login: login panel shown and its tab
		// button disabled.
		bt_login.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		// Each case shows exactly one panel, hides the other two and disables only the tab button
		// of the visible panel, so pressing the active tab again is not possible.
		switch (v.getId()) {
		case R.id.bt_login:
			AnimationUtil.showAnimation(lay_login);
			lay_login.setVisibility(View.VISIBLE);
			lay_register.setVisibility(View.INVISIBLE);
			lay_getpwd.setVisibility(View.INVISIBLE);
			bt_login.setEnabled(false);
			bt_register.setEnabled(true);
			bt_getpwd.setEnabled(true);

			break;
		case R.id.bt_register:
			AnimationUtil.showAnimation(lay_register);
			lay_login.setVisibility(View.INVISIBLE);
			lay_register.setVisibility(View.VISIBLE);
			lay_getpwd.setVisibility(View.INVISIBLE);
			bt_login.setEnabled(true);
			bt_register.setEnabled(false);
			bt_getpwd.setEnabled(true);
			break;
		case R.id.bt_getpwd:
			AnimationUtil.showAnimation(lay_getpwd);
			lay_login.setVisibility(View.INVISIBLE);
			lay_register.setVisibility(View.INVISIBLE);
			lay_getpwd.setVisibility(View.VISIBLE);
			bt_login.setEnabled(true);
			bt_register.setEnabled(true);
			bt_getpwd.setEnabled(false);
			break;

		default:
			break;
		}
	}


	// A reply can come after the user left this screen, so the application, not the activity, is
	// the context.
	Handler mHandler = new Handler() {

		// Every reply dismisses the dialog first, including CHECKPHONE, which never showed it. A
		// -1 message carries an error text instead of a result.
		@Override
		public void handleMessage(Message msg) {

			if (dialog != null) {
				dialog.dismiss();
			}

			switch (msg.what) {
			case REGISTER: {
				
				RegisterResult reResult = (RegisterResult) msg.obj;
				String code = reResult.code;
				// On code "1" the new uid becomes the current user. Cached lists and rPostion are
				// reset only when allList exists, and userList is cleared under the same check.
				if ("1".equalsIgnoreCase(code)) {
					MyApp.getInstance().userid = reResult.uid;

					if (MyApp.getInstance().allList != null) {
						MyApp.getInstance().allList.clear();
						MyApp.getInstance().rPostion = 0;
						MyApp.getInstance().userList.clear();
					}

					DataBaseHelper dbHelper = new DataBaseHelper(
							MyApp.getInstance());

					User user = new User();
					user.id = MyApp.getInstance().userid;
					user.phone = MyApp.getInstance().phoneNum;
					user.pwd = MyApp.getInstance().pwd;
					dbHelper.saveUserInfo(user);

					MySharedPreferences msp = new MySharedPreferences(
							MyApp.getInstance());
					msp.setInfo("uid",MyApp.getInstance().userid);
					// After registration the preferences hold the uid and ISSHOWLOGIN is true, but
					// no credentials. The "add" broadcast goes through the application context.
					msp.setBoolean(msp.ISSHOWLOGIN, true);
					msp.setInfo("username", "");
					msp.setInfo("password", "");
					Intent intent = new Intent();
					intent.setAction("add");
					MyApp.getInstance().sendBroadcast(intent);
				} else if ("0".equalsIgnoreCase(code)) {
					Toast.makeText(MyApp.getInstance(), "注册失败",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(code)) {
					Toast.makeText(MyApp.getInstance(), "参数错误",
							Toast.LENGTH_SHORT).show();
				} else if ("4".equals(code)) {
					Toast.makeText(MyApp.getInstance(), "手机号已注册",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
			case LOGIN: {
				String code = (String) msg.obj;
				// Code "1" compares the current MyApp.userid with the uid saved by the previous
				// sign-in. When they differ, allList is cleared and rPostion reset to 0; the same
				// user keeps them.
				if ("1".equalsIgnoreCase(code)) {
					MySharedPreferences msp = new MySharedPreferences(MyApp.getInstance());
					String userid = msp.getInfo("uid");
					if (MyApp.getInstance().userid.equals(userid)) {

					} else {

						if (MyApp.getInstance().allList != null) {
							MyApp.getInstance().allList.clear();
							
							
						}
						
						MyApp.getInstance().rPostion = 0;
						
					}

					DataBaseHelper dbHelper = new DataBaseHelper(MyApp.getInstance());
					User user = new User();
					user.id = MyApp.getInstance().userid;
					user.phone = MyApp.getInstance().phoneNum;
					user.pwd = MyApp.getInstance().pwd;
					dbHelper.saveUserInfo(user);

					// Saves the trimmed values from the click, the same ones sent to DataRequest,
					// so the next onCreateView prefills them.
					msp.setInfo("username", phoneNum);
					msp.setInfo("password", userpwd);
					msp.setInfo("uid", MyApp.getInstance().userid);
					
					msp.setNofi("position", 0);
					msp.setBoolean(msp.ISSHOWLOGIN, false);

					// Each Role currently in MyApp.userList is written to the database before the
					// "test" broadcast is sent.
					ArrayList<Role> roleList = MyApp.getInstance().userList;

					DataBaseHelper baseHelper = new DataBaseHelper(MyApp.getInstance());
					for (Role role : roleList) {

						baseHelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("test");
					MyApp.getInstance().sendBroadcast(intent);
				} else if ("-2".equalsIgnoreCase(code)) {

					Toast.makeText(MyApp.getInstance(), "账号密码错误",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(code)) {
					// Code "2" stores the same preference values as "1" but writes nothing to the
					// database and broadcasts "add" instead of "test".
					MySharedPreferences msp = new MySharedPreferences(
							MyApp.getInstance());

					msp.setInfo("username", phoneNum);
					msp.setInfo("password", userpwd);
					msp.setInfo("uid", MyApp.getInstance().userid);
					
					msp.setNofi("position", 0);
					msp.setBoolean(msp.ISSHOWLOGIN, false);
					
					Intent intent = new Intent();
					intent.setAction("add");
					MyApp.getInstance().sendBroadcast(intent);
				} else if ("-3".equals(code)) {
				}

				break;
			}
			case GETPWD: {
				String code = (String) msg.obj;
				if ("4".equalsIgnoreCase(code)) {
				} else if ("2".equalsIgnoreCase("PP")) {
				} else if ("-3".equalsIgnoreCase(code)) {
					// Only code "-3" gives the user feedback for a password request; the other
					// branches here do nothing.
					Toast.makeText(MyApp.getInstance(), "该用户不存在",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case CHECKPHONE:{
				
				RegisterResult checkResult = (RegisterResult) msg.obj;
				String checkRe = checkResult.code;
				// Code "1" shows a green available label. Code "0" shows a red label whose text is
				// the exact string the register button and the focus listener compare against. Any
				// other code leaves the label as it was.
				if ("1".equals(checkRe)) {
					tv_isregister.setVisibility(View.VISIBLE);
					tv_isregister.setText("可以注册");
					tv_isregister.setTextColor(Color.GREEN);
				} else if ("0".equals(checkRe)) {
					tv_isregister.setVisibility(View.VISIBLE);
					tv_isregister.setText("该账号已被注册");
					tv_isregister.setTextColor(Color.RED);

				}

				break;
			}
				
				
			case -1: {
				
				// The error text from msg.obj is shown as-is in a short toast.
				String error = (String) msg.obj;
				Toast.makeText(MyApp.getInstance(), error, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}

	};

}
