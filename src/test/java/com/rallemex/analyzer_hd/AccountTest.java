/*
 * Robolectric tests that drive the account screens through their views against the test server,
 * then check toasts, the current fragment, stored preferences and local database rows. seedAccount
 * creates the account and an optional role directly through DataRequest before the UI starts.
 * Tests that leave a screen mid-request hold the lock on server while clicking and navigating,
 * then wait for the stored values.
 */
package com.rallemex.analyzer_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.bean.RegisterResult;
import com.rallemex.analyzer_hd.fragment.AddFragment;
import com.rallemex.analyzer_hd.fragment.AddRoleFragment;
import com.rallemex.analyzer_hd.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer_hd.fragment.LoginFragment2;
import com.rallemex.analyzer_hd.fragment.SetFrag;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.MySharedPreferences;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, phone check, forgotten password, change password and advice, through the screens. */
public class AccountTest extends AppTest {

	private static final String PHONE = "13800138000";
	private static final String PWD = "secret1";

	/** An account on the server, with one role when withRole. */
	private void seedAccount(boolean withRole) throws InterruptedException {
		// The reply's obj carries a RegisterResult whose uid the role upload needs.
		final String uid = ((RegisterResult) call(h -> DataRequest.getInstance().register(PWD, PHONE, h, 1)).obj).uid;
		if (withRole) {
			call(h -> DataRequest.getInstance().uploadImg(null, "爸爸", "1", "175", "40", "0", uid, h, 1));
		}
		// Clearing the list keeps seeding from looking like data loaded by the login under test.
		MyApp.getInstance().userList.clear();
	}

	private void type(int id, String text) {
		((EditText) view().findViewById(id)).setText(text);
	}

	private void toastIs(String text) throws InterruptedException {
		// Toasts from server replies come asynchronously, so this polls rather than asserting
		// once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void logIn(String pwd) {
		type(R.id.login_phone, PHONE);
		type(R.id.login_pwd, pwd);
		click(R.id.login_ok);
	}

	@Test
	public void logInWithRolesShowsRecordScreenAndKeepsAccount() throws Exception {
		seedAccount(true);
		launch();
		logIn(PWD);
		waitFor(() -> screen() instanceof CopyOfRecordFragment);

		MySharedPreferences msp = new MySharedPreferences(activity);
		// A successful login stores the phone, password and uid under "username", "password" and
		// "uid".
		assertEquals(PHONE, msp.getInfo("username"));
		assertEquals(PWD, msp.getInfo("password"));
		assertEquals(MyApp.getInstance().userid, msp.getInfo("uid"));
		assertEquals("爸爸", MyApp.getInstance().userList.get(0).name);
		// The role from the server must also be written to the local role table for this user.
		Cursor c = new DataBaseHelper(activity).getReadableDatabase().rawQuery(
				"select name from role where userId = ?", new String[] { MyApp.getInstance().userid });
		assertTrue(c.moveToFirst());
		assertEquals("爸爸", c.getString(0));
		c.close();
	}

	@Test
	public void leavingTheAppBeforeTheLoginReplyKeepsTheAccount() throws Exception {
		seedAccount(true);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		type(R.id.login_phone, PHONE);
		type(R.id.login_pwd, PWD);
		// the server answers only once the app is gone
		synchronized (server) {
			view().findViewById(R.id.login_ok).performClick();
			// The activity is destroyed inside the lock, before the login reply is handled.
			app.pause().stop().destroy();
		}
		// The application serves as context because the activity no longer exists.
		MySharedPreferences msp = new MySharedPreferences(MyApp.getInstance());
		waitFor(() -> PHONE.equals(msp.getInfo("username")));
		assertEquals(MyApp.getInstance().userid, msp.getInfo("uid"));
	}

	@Test
	public void logInWithoutRoleShowsAddScreen() throws Exception {
		seedAccount(false);
		launch();
		logIn(PWD);
		waitFor(() -> screen() instanceof AddRoleFragment);
		assertEquals(PHONE, MyApp.getInstance().phoneNum);
	}

	@Test
	public void logInChecksFieldsAndPassword() throws Exception {
		seedAccount(false);
		launch();
		type(R.id.login_phone, "");
		click(R.id.login_ok);
		// Field checks run before any request, so their toasts can be read at once.
		assertEquals("请输入和合号", ShadowToast.getTextOfLatestToast());
		type(R.id.login_phone, PHONE);
		// A single space counts as an empty password here.
		type(R.id.login_pwd, " ");
		click(R.id.login_ok);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// The server rejects the wrong password and the login screen stays.
		logIn("wrong99");
		toastIs("账号密码错误");
		assertTrue(screen() instanceof LoginFragment2);
	}

	@Test
	public void registerShowsAddScreen() throws Exception {
		launch();
		click(R.id.bt_register);
		type(R.id.ed_user_phone, PHONE);
		type(R.id.re_user_pwd, PWD);
		type(R.id.re_sure_pwd, PWD);
		click(R.id.re_main_ok);
		waitFor(() -> screen() instanceof AddRoleFragment);
		assertEquals(PHONE, MyApp.getInstance().phoneNum);
		assertEquals(MyApp.getInstance().userid, new MySharedPreferences(activity).getInfo("uid"));
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		launch();
		click(R.id.bt_register);
		// Each case is phone, password, confirmation and expected toast; "12345" is five
		// characters and so too short.
		String[][] cases = { { "", PWD, PWD, "手机号不能为空" }, { "23800138000", PWD, PWD, "手机号格式不正确" },
				{ PHONE, "", "", "密码不能为空" }, { PHONE, "12345", "12345", "密码长度必须大于5" },
				{ PHONE, PWD, "", "确认密码不能为空" }, { PHONE, PWD, "other12", "两次输入的密码不同" } };
		for (String[] c : cases) {
			type(R.id.ed_user_phone, c[0]);
			type(R.id.re_user_pwd, c[1]);
			type(R.id.re_sure_pwd, c[2]);
			click(R.id.re_main_ok);
			// The case array is the failure message, so a failure shows which case broke.
			assertEquals(Arrays.toString(c), c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void registerTakenPhoneSaysSo() throws Exception {
		seedAccount(false);
		launch();
		click(R.id.bt_register);
		type(R.id.ed_user_phone, PHONE);
		type(R.id.re_user_pwd, PWD);
		type(R.id.re_sure_pwd, PWD);
		click(R.id.re_main_ok);
		toastIs("手机号已注册");
		assertTrue(screen() instanceof LoginFragment2);
	}

	@Test
	public void phoneCheckOnLeavingTheField() throws Exception {
		seedAccount(false);
		launch();
		click(R.id.bt_register);
		final TextView state = (TextView) view().findViewById(R.id.tv_isregister);
		EditText phone = (EditText) view().findViewById(R.id.ed_user_phone);

		// An unregistered number; moving focus away from the field starts the check.
		phone.setText("13900139000");
		phone.requestFocus();
		view().findViewById(R.id.re_user_pwd).requestFocus();
		waitFor(() -> "可以注册".equals(state.getText().toString()));

		phone.setText(PHONE);
		phone.requestFocus();
		view().findViewById(R.id.re_user_pwd).requestFocus();
		waitFor(() -> "该账号已被注册".equals(state.getText().toString()));
		// 已被注册时不再发注册请求
		type(R.id.re_user_pwd, PWD);
		type(R.id.re_sure_pwd, PWD);
		click(R.id.re_main_ok);
		// The check's result is shown as a toast instead of a register request being sent.
		assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordOfUnknownAccount() throws Exception {
		launch();
		click(R.id.bt_getpwd);
		// An empty phone is refused before any request.
		click(R.id.get_main_ok);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.ed_getpwd_phone, PHONE);
		click(R.id.get_main_ok);
		toastIs("该用户不存在");
	}

	/** Logged in with a role, then the settings screen. */
	private void openSettings() throws Exception {
		seedAccount(true);
		launch();
		logIn(PWD);
		waitFor(() -> screen() instanceof CopyOfRecordFragment);
		activity.findViewById(R.id.bt_setting).performClick();
		assertTrue(screen() instanceof SetFrag);
	}

	/** The settings screen with the new password typed twice in its panel. */
	private void typeNewPassword() throws Exception {
		openSettings();
		click(R.id.set_pwd);
		type(R.id.set_newpwd, "newpass");
		type(R.id.set_sure_newpwd, "newpass");
	}

	@Test
	public void changePasswordThenLogInAgain() throws Exception {
		typeNewPassword();
		click(R.id.set_ok);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		MySharedPreferences msp = new MySharedPreferences(activity);
		// Before the dialog is answered, the stored password is already empty and ISSHOWLOGIN is
		// set.
		assertEquals("", msp.getInfo("password"));
		assertTrue(activity.getSharedPreferences("analyzer_hd", 0).getBoolean(MySharedPreferences.ISSHOWLOGIN, false));

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(screen() instanceof LoginFragment2);
		// The record button is hidden on the login screen and reappears after logging in again.
		assertEquals(View.GONE, activity.findViewById(R.id.bt_record).getVisibility());
		logIn(PWD);
		// The old password no longer works after the change.
		toastIs("账号密码错误");
		logIn("newpass");
		waitFor(() -> screen() instanceof CopyOfRecordFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_record).getVisibility());
	}

	@Test
	public void leavingSettingsBeforeThePasswordReplyStillForgetsTheOldPassword() throws Exception {
		typeNewPassword();
		synchronized (server) {
			view().findViewById(R.id.set_ok).performClick();
			// Switching to the role screen while the lock is held means the reply arrives after
			// settings has been left.
			activity.findViewById(R.id.bt_role).performClick();
			activity.getSupportFragmentManager().executePendingTransactions();
		}
		MySharedPreferences msp = new MySharedPreferences(activity);
		waitFor(() -> "".equals(msp.getInfo("password")));
		assertTrue(screen() instanceof AddFragment);
		// The password is still cleared, but no dialog is shown once the screen is gone.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void changePasswordChecks() throws Exception {
		openSettings();
		click(R.id.set_pwd);
		// Each case is new password, repeat and expected toast.
		String[][] cases = { { "", "", "新密码不能为空" }, { "12345", "12345", "密码长度必须大于5" },
				{ "newpass", "", "请再输入一次新密码" }, { "newpass", "other12", "两次输入的密码不同" } };
		for (String[] c : cases) {
			type(R.id.set_newpwd, c[0]);
			type(R.id.set_sure_newpwd, c[1]);
			click(R.id.set_ok);
			assertEquals(Arrays.toString(c), c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void adviceIsSentAndCleared() throws Exception {
		openSettings();
		click(R.id.set_advice);
		type(R.id.ed_content, "希望增加体重目标");
		click(R.id.tv_ok);
		toastIs("提交成功");
		assertEquals("", ((EditText) view().findViewById(R.id.ed_content)).getText().toString());
		// The server recorded exactly one advice text, the one typed.
		assertEquals(Arrays.asList("希望增加体重目标"), server.getAdvice());
	}

	@Test
	public void adviceChecksLength() throws Exception {
		openSettings();
		click(R.id.set_advice);
		click(R.id.tv_ok);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// 151 characters, one over the 150 limit.
		char[] text = new char[151];
		Arrays.fill(text, '好');
		type(R.id.ed_content, new String(text));
		click(R.id.tv_ok);
		assertEquals("请输入150字以下", ShadowToast.getTextOfLatestToast());
		// Neither rejected submission reached the server.
		assertTrue(server.getAdvice().isEmpty());
	}

	@Test
	public void serverDownShowsTheError() throws Exception {
		// Port 0 picks a free port; closing the socket leaves nothing listening there, so the
		// login connection fails.
		ServerSocket closed = new ServerSocket(0);
		Constant.server = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		closed.close();
		launch();
		logIn(PWD);
		toastIs("网络连接失败，请稍后再试");
		// A failed login sets no user id.
		assertNull(MyApp.getInstance().userid);
	}
}
