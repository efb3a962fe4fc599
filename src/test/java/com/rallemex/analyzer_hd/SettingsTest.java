/*
 * Drives MainActivity's settings and help screens under Robolectric and checks what the user would
 * see. Each test first calls open to log in and press a menu button, then acts on the fragment
 * that screen() returns. Share and update results are read from the most recent AlertDialog
 * through its shadow. The update tests depend on the HTTP server that Constant.server points at:
 * one test replaces it with a StubServer reporting version "2.0", and the other uses the server
 * already running.
 */
package com.rallemex.analyzer_hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.fragment.HelpFragment;
import com.rallemex.analyzer_hd.fragment.SetFrag;
import com.rallemex.analyzer_hd.util.MySharedPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings (share, check for update, panels) and help pages, opened from MainActivity's menu. */
public class SettingsTest extends AppTest {

	/** Logged in with one role, so the menu shows; then the menu button is pressed. */
	private View open(int button) {
		MyApp.getInstance().userid = "1";
		MyApp.getInstance().userList.add(new Role());
		launch();
		activity.findViewById(button).performClick();
		return screen().getView();
	}

	/**
	 * Returns the latest dialog only while it is still showing, so a dismissed one reads as null;
	 * tests use this both to wait for a dialog to appear and to prove none is left open.
	 */
	private AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void shareListsFourPlatformsWithTitleAndText() {
		View set = open(R.id.bt_setting);
		set.findViewById(R.id.set_share).performClick();

		ShadowAlertDialog panel = shadowOf(alert());
		assertEquals("关注健康,开启智能生活时代", panel.getTitle().toString());
		String text = panel.getMessage().toString();
		assertTrue(text, text.startsWith("在网络飞速发展的今天"));
		// The stub share service writes the share text, a blank line, then one platform name per
		// line in the configured order, so the message must end with exactly these four.
		assertTrue(text, text.endsWith("\nWEIXIN\nWEIXIN_CIRCLE\nQQ\nQZONE"));
	}

	@Test
	public void newerVersionDownloadsApkAndOpensInstaller() throws Exception {
		// The old server is swapped for one that reports "2.0", which this test expects to trigger
		// the update dialog; port 0 lets the port be chosen at start, and getPort reads it back
		// for Constant.server.
		server.stop();
		server = new StubServer(0, "2.0");
		server.start();
		Constant.server = "http://127.0.0.1:" + server.getPort() + "/";
		File apk = new File(Constant.sdPath, "analyzer_hd.apk");
		// Deleting any earlier file means the byte comparison below can only pass if this run
		// wrote the file.
		apk.delete();

		View set = open(R.id.bt_setting);
		set.findViewById(R.id.set_update).performClick();
		waitFor(() -> alert() != null);
		assertEquals("版本更新", shadowOf(alert()).getTitle().toString());
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the positive button, idle lets the click's queued work run so the download dialog
		// exists before it is read.
		idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在下载", shadowOf(progress).getTitle().toString());

		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The downloaded file must equal target/analyzer_hd.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("target/analyzer_hd.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
		// Once the installer intent has been sent, the progress dialog must no longer be showing.
		assertEquals(null, alert());
	}

	@Test
	public void sameVersionSaysUpToDate() throws Exception {
		View set = open(R.id.bt_setting);
		set.findViewById(R.id.set_update).performClick();
		// Waits on the toast text rather than a dialog, because at the same version no update
		// dialog should appear at all.
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, alert());
	}

	@Test
	public void panelButtonsActAsTabs() {
		new MySharedPreferences(MyApp.getInstance()).setInfo("username", "13800000000");
		View set = open(R.id.bt_setting);
		assertEquals("账号：13800000000",
				((TextView) set.findViewById(R.id.tv_set_phone)).getText().toString());
		int[] buttons = { R.id.set_pwd, R.id.set_advice, R.id.set_bg };
		int[] panels = { R.id.set_pass, R.id.frag_set_advice, R.id.frag_set_bg };
		// Each press must disable only the pressed button and show only its panel; for example,
		// pressing set_advice (index 1) leaves set_pwd and set_bg enabled and set_pass and
		// frag_set_bg INVISIBLE.
		for (int pressed = 0; pressed < 3; pressed++) {
			set.findViewById(buttons[pressed]).performClick();
			for (int i = 0; i < 3; i++) {
				assertEquals(i != pressed, set.findViewById(buttons[i]).isEnabled());
				assertEquals(i == pressed ? View.VISIBLE : View.INVISIBLE,
						set.findViewById(panels[i]).getVisibility());
			}
		}
	}

	@Test
	public void helpShowsFivePagesInCodeOrder() {
		View help = open(R.id.bt_help);
		assertTrue(screen() instanceof HelpFragment);
		ViewPager pager = (ViewPager) help.findViewById(R.id.vp);
		assertEquals(5, pager.getAdapter().getCount());
		String[] shown = new String[5];
		for (int i = 0; i < 5; i++) {
			// Jumps without smooth scrolling, then idles so the pager has laid out and scrolled
			// before its children are checked.
			pager.setCurrentItem(i, false);
			idle();
			// 当前页是左边与滚动位置对齐的那一页
			for (int c = 0; c < pager.getChildCount(); c++) {
				View page = pager.getChildAt(c);
				if (page.getLeft() == pager.getScrollX()) {
					shown[i] = ((TextView) page.findViewById(R.id.tv)).getText().toString();
				}
			}
		}
		// The fourth and fifth positions show pictures 5 and 4, and the test pins this swapped
		// order.
		assertArrayEquals(new String[] { "帮助图 1", "帮助图 2", "帮助图 3", "帮助图 5", "帮助图 4" }, shown);
	}
}
