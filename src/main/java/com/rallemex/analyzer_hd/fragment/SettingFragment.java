/*
 * Builds a simpler settings screen on the same layout. It shows the account from the "PhoneNum"
 * preference, opens a password panel from set_up_pwd, and sends a "setting" broadcast from the
 * update_userinfo image. A password change is checked, sent through DataRequest with SEETING, and
 * covered by a translucent progress dialog. The handler closes that dialog and, on code "1",
 * stores the password kept in userpwd when the request was sent.
 */
package com.rallemex.analyzer_hd.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.AnimationUtil;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.MySharedPreferences;

public class SettingFragment extends Fragment {

	private View view;
	private TextView tv_phone;
	private TextView update_pass;
	private String Uid;
	/**
	 * Holds the password that was sent so the reply can save it; a second send before the reply
	 * overwrites it.
	 */
	private String userpwd;
	private ImageView up_info;
	protected static final int SEETING = 17;
	private TextView update_ok;
	private View dialog_pass;
	private EditText new_pwd;
	private EditText sure_pwd;
	/**
	 * A new dialog is made for each send; the handler dismisses the latest one.
	 */
	private ProgressDialog progressDialog;
	private static final String TAG = "SettingFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		LogUtil.e(TAG, "settingFragment");
		view = inflater.inflate(R.layout.fragment_setting2, container,false);
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_setting);
		view.startAnimation(anim);
		findView();
		// Set after findView, which is safe because the listeners read Uid only when clicked.
		Uid = MyApp.getInstance().userid;
		return view;
	}

	private void findView() {
		tv_phone = (TextView) view.findViewById(R.id.tv_set_phone);
		MySharedPreferences msp = new MySharedPreferences(getActivity());

		tv_phone.setText("账号：" + msp.getInfo("PhoneNum"));
		update_pass = (TextView) view.findViewById(R.id.set_up_pwd);
		dialog_pass = view.findViewById(R.id.set_pass);
		update_ok = (TextView) dialog_pass.findViewById(R.id.set_ok);
		up_info = (ImageView) view.findViewById(R.id.update_userinfo);
		new_pwd = (EditText) dialog_pass.findViewById(R.id.set_newpwd);
		sure_pwd = (EditText) dialog_pass.findViewById(R.id.set_sure_newpwd);
		update_pass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AnimationUtil.showAnimationPass(dialog_pass);
				dialog_pass.setVisibility(View.VISIBLE);
				// Once the panel opens, its trigger hides itself.
				update_pass.setVisibility(View.INVISIBLE);
			}
		});

		update_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String newpassword = new_pwd.getText().toString().trim();
				String surepassword = sure_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(newpassword)) {
					Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (newpassword.length() < 5) {
					Toast.makeText(getActivity(), "密码长度必须大于5", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(surepassword)) {
					Toast.makeText(getActivity(), "请再输入一次新密码",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!newpassword.equals(surepassword)) {
						Toast.makeText(getActivity(), "两次输入的密码不同",
								Toast.LENGTH_SHORT).show();
					}
					if (newpassword.equals(surepassword)) {
						// Stored before the request so the handler can write it to preferences on
						// success.
						userpwd = surepassword;
						DataRequest.getInstance().updateUserInfo(surepassword,
								Uid, handler, SEETING);
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage("正在修改，请稍后...");
						// Touching outside closes the dialog, but the request goes on and its
						// reply is still handled.
						progressDialog.setCanceledOnTouchOutside(true);
						Window window = progressDialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// Makes the dialog window 60% opaque.
						lp.alpha = 0.6f;
						window.setAttributes(lp);
						progressDialog.show();
					}
				}

			}
		});

		up_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setAction("setting");
				// Sends the same "setting" action that SetFrag sends after a successful password
				// change.
				getActivity().sendBroadcast(intent);
			}
		});

	}

	// A reply can come after the user left this screen, so the application, not the activity, is
	// the context.
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SEETING: // 修改密码

					String code = (String) msg.obj;
					// A SEETING reply follows a send from update_ok, which created progressDialog
					// before showing it.
					progressDialog.dismiss();
					if ("1".equalsIgnoreCase(code)) {

						MySharedPreferences msp = new MySharedPreferences(MyApp.getInstance());
						// Saves under "UserPwd", not the "password" key that SetFrag clears.
						msp.setInfo("UserPwd", userpwd);
						Toast.makeText(MyApp.getInstance(), "修改成功", Toast.LENGTH_SHORT)
								.show();
					} else if ("2".equalsIgnoreCase(code)) {
						Toast.makeText(MyApp.getInstance(), "修改失败", Toast.LENGTH_SHORT)
								.show();
					}
					break;

			}
		}
	};
}
