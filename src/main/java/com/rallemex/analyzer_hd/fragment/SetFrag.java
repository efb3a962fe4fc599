/*
 * Builds a settings screen with three panels that share one area: password change, feedback and
 * background choice. Opening a panel hides the other two, disables that panel's own button and
 * enables the other two, while the share button closes all panels. Password change, feedback and
 * the version check each show the loading dialog and call DataRequest with the shared handler and
 * a distinct what-code. The handler dismisses the dialog, then acts on the reply chosen by
 * msg.what.
 */
package com.rallemex.analyzer_hd.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.AdviceResult;
import com.rallemex.analyzer_hd.bean.TheVersion;
import com.rallemex.analyzer_hd.bean.Version;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.update.UpdateManager;
import com.rallemex.analyzer_hd.util.AnimationUtil;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.MySharedPreferences;
import com.rallemex.analyzer_hd.util.ShareUtil;

/**
 * 用途：设置
 */
public class SetFrag extends Fragment{
	
	/**
	 * Root of the inflated layout; findView looks up every child through it, so it must be set
	 * first.
	 */
	private View view;
	/**
	 * Password panel, holding the two password fields and the confirm button; hidden until set_pwd
	 * is clicked.
	 */
	private View dialog_pass;
	private TextView tv_phone;
	
	private Button set_pwd;
	private Button set_advice;
	private Button set_bg;
	private Button set_share;
	private Button set_update;
	
	private TextView update_ok;

	private MySharedPreferences msp;
	/**
	 * Read once in onCreateView and sent with the password and feedback requests; a later change
	 * to the application's userid is not seen here.
	 */
	private String uid;

	private EditText new_pwd;
	private EditText sure_pwd;
	//更改密码状态
	protected static final int SEETING = 17;
	// 意见反馈状态
	protected static final int ADVICE = 51;
	// 版本更新状态对应码
	protected static final int VERSION = 34;

	private static final String TAG = "SettingFragment";
	// 加载对话框
	private Dialog dialog;
	
	private View frag_set_bg;
	private View frag_set_advice;
	private EditText ed_advice;
	private TextView tv_cancle;
	private TextView tv_ok;
	/**
	 * Set again on every share click, so each share builds a fresh ShareUtil.
	 */
	private int shareIcon;
	private ShareUtil share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_setting2, container,false);
		
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_setting);
		view.startAnimation(anim);
		
		uid = MyApp.getInstance().userid;
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(), "Loading....");
		
		findView();
		// init must run after findView, since it sets listeners on the fields findView fills.
		init();
		
		return view;
	}
	
	private void findView() {
		dialog_pass = view.findViewById(R.id.set_pass);
		
		frag_set_bg = view.findViewById(R.id.frag_set_bg);
		frag_set_advice = view.findViewById(R.id.frag_set_advice);
		ed_advice = (EditText) frag_set_advice.findViewById(R.id.ed_content);
		tv_cancle = (TextView) frag_set_advice.findViewById(R.id.tv_cancle);
		tv_ok = (TextView) frag_set_advice.findViewById(R.id.tv_ok);

		set_pwd = (Button) view.findViewById(R.id.set_pwd);
		set_advice = (Button) view.findViewById(R.id.set_advice);
		set_bg = (Button) view.findViewById(R.id.set_bg);
		set_share = (Button) view.findViewById(R.id.set_share);
		set_update = (Button) view.findViewById(R.id.set_update);
		
		tv_phone = (TextView) view.findViewById(R.id.tv_set_phone);

		// The confirm button and both password fields are looked up inside the password panel, not
		// in the root view.
		update_ok = (TextView) dialog_pass.findViewById(R.id.set_ok);

		new_pwd = (EditText) dialog_pass.findViewById(R.id.set_newpwd);
		sure_pwd = (EditText) dialog_pass.findViewById(R.id.set_sure_newpwd);
		
		dialog_pass.setVisibility(View.INVISIBLE);
	}
	
	private void init() {
		//获取共享文件
		msp = new MySharedPreferences(getActivity());
		tv_phone.setText("账号：" + msp.getInfo("username"));
		
		//修改密码
		set_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AnimationUtil.showAnimation(dialog_pass);
				dialog_pass.setVisibility(View.VISIBLE);
				
				// Disabling its own button and enabling the other two keeps at most one of these
				// three buttons disabled, marking the open panel.
				set_pwd.setEnabled(false);
				set_advice.setEnabled(true);
				set_bg.setEnabled(true);
				
				frag_set_bg.setVisibility(View.INVISIBLE);
				frag_set_advice.setVisibility(View.INVISIBLE);
			}
		});
		
		//意见反馈
		set_advice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AnimationUtil.showAnimation(frag_set_advice);
				frag_set_advice.setVisibility(View.VISIBLE);
				
				frag_set_bg.setVisibility(View.INVISIBLE);
				dialog_pass.setVisibility(View.INVISIBLE);
						
				set_advice.setEnabled(false);
				set_pwd.setEnabled(true);
				set_bg.setEnabled(true);
			}
		});
		
		//更改背景图片
		set_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AnimationUtil.showAnimation(frag_set_bg);
				
				set_bg.setEnabled(false);
				
				dialog_pass.setVisibility(View.INVISIBLE);
				
				frag_set_bg.setVisibility(View.VISIBLE);
				frag_set_advice.setVisibility(View.INVISIBLE);
				
				set_pwd.setEnabled(true);
				set_advice.setEnabled(true);
			}
		});
		
		//分享
		set_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns to the state with no panel open and all three panel buttons enabled
				// before the share sheet opens.
				set_pwd.setEnabled(true);
				set_advice.setEnabled(true);
				set_bg.setEnabled(true);
				
				frag_set_advice.setVisibility(View.INVISIBLE);
				frag_set_bg.setVisibility(View.INVISIBLE);
				
				dialog_pass.setVisibility(View.INVISIBLE);
				
				// 分享的图标
				shareIcon = R.drawable.share_icon;
				String content = "在网络飞速发展的今天,还有什么不可能?!快让我们一起\r\n进入智能生活时代吧。就是这么任性！";
				String title = "关注健康,开启智能生活时代";
				share = new ShareUtil(getActivity(), content, title, shareIcon);
				// 初始化分享
				share.initShare();
				share.mController.openShare(getActivity() ,false);
				
			}
		});
		//检测更新
		set_update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.show();
				DataRequest.getInstance().getVersion(handler, VERSION);
				
			}
		});

		//修改密码
		update_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both inputs are trimmed, so input of spaces only counts as empty. Checks run in
				// order: "abc" fails the length test (3 < 6), and "abcdef" with "abcdeg" passes
				// that test but fails the match.
				String newpassword = new_pwd.getText().toString().trim();
				String surepassword = sure_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(newpassword)) {
					Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (newpassword.length() < 6) {
					Toast.makeText(getActivity(), "密码长度必须大于5", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(surepassword)) {
					Toast.makeText(getActivity(), "请再输入一次新密码", Toast.LENGTH_SHORT).show();
				} else {
					if (!newpassword.equals(surepassword)) {
						Toast.makeText(getActivity(), "两次输入的密码不同", Toast.LENGTH_SHORT).show();
					}
					if (newpassword.equals(surepassword)) {
						// Only reached when both entries match. The what-code comes last here,
						// while sendAdivce takes it before the handler.
						DataRequest.getInstance().updateUserInfo(surepassword, uid, handler, SEETING);
						dialog.show();
					}
				}

			}
		});
		
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String content = ed_advice.getText().toString().trim();
				// Length is checked before emptiness: 151 characters gives the length toast, empty
				// text the second one.
				if(content.length() > 150){
					Toast.makeText(getActivity(), "请输入150字以下", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(content)){
					Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();

				}else {
					dialog.show();
					DataRequest.getInstance().sendAdivce(uid, content, ADVICE, handler);
				}
			}
		});
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel only clears the text; the feedback panel stays open.
				ed_advice.setText("");
				
			}
		});

	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the loading dialog closes even for a what-code no case
			// handles.
			if(dialog != null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case SEETING: // 修改密码

				String code = (String) msg.obj;
				// Only "1" and "2" are acted on; any other code, including null, dismisses the
				// dialog without any message to the user. Replies can come after the user left
				// this screen, so they use the application, not the activity, where they can.
				if ("1".equalsIgnoreCase(code)) {
					MySharedPreferences msp = new MySharedPreferences(MyApp.getInstance());
					// The saved password is cleared and the login flag set before the user
					// answers, so choosing cancel leaves both in place.
					msp.setInfo("password", "");
					msp.setBoolean(msp.ISSHOWLOGIN, true);
					// The question to log in again needs this screen.
					if (getActivity() == null) {
						break;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("修改成功，是否重新登录？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, 
														int arg1) {
									// Confirming only sends a broadcast with action "setting"; the
									// fragment itself does nothing more.
									Intent intent = new Intent();
									intent.setAction("setting");
									getActivity().sendBroadcast(intent);
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, 
														int arg1) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				} else if ("2".equalsIgnoreCase(code)) {
					Toast.makeText(MyApp.getInstance(), "修改失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case ADVICE:
				// The ADVICE reply carries an AdviceResult; only "1" and "0" show a toast.
				AdviceResult adviceResult = (AdviceResult) msg.obj;
				String adviceCode = adviceResult.code;

				if ("1".equals(adviceCode)) {
					Toast.makeText(MyApp.getInstance(), "提交成功", Toast.LENGTH_SHORT).show();
					// The text is cleared only on success, so after a failure the user can send it
					// again.
					ed_advice.setText("");
				} else if("0".equals(adviceCode)){
					Toast.makeText(MyApp.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
				}

				break;

			case VERSION:
				TheVersion result = (TheVersion) msg.obj;
				// The update dialogs need this screen.
				if (getActivity() != null) {
					onresult(result);
				}
				break;
			}
		}

		// Only code "1" leads to an update check; "-1" and "-2" are logged, and any other code is
		// ignored.
		private void onresult(TheVersion result) {
			String code = result.code;
			// 版本检测
			if (code.equals("1")) {
				Version version = result.version;
				// pad must be a decimal string such as "1.2", giving 1.2f for checkUpdate; text
				// that is not a number makes Float.valueOf throw NumberFormatException.
				float padVersion = Float.valueOf(version.pad);
				UpdateManager manager = new UpdateManager(getActivity());
				manager.checkUpdate(padVersion);
			} else if(code.equals("-1")){
				LogUtil.e(TAG, "传入方式错误");
			} else if(code.equals("-2")){
				LogUtil.e(TAG, "文件不存在");
			}
		}
	};

}
