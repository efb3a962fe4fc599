/*
 * Hosts every page in one container and switches pages in response to menu clicks or to broadcasts
 * sent with a plain action string. Each switch goes through show, which replaces the fragment in
 * rl_content and hides the menu buttons on the login page or while MyApp has no roles. The
 * receiver is registered in onCreate and unregistered in onDestroy, so broadcasts switch pages
 * only while the activity exists.
 */
package com.rallemex.analyzer_hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.rallemex.analyzer_hd.fragment.AddFragment;
import com.rallemex.analyzer_hd.fragment.AddRoleFragment;
import com.rallemex.analyzer_hd.fragment.ChartFragment;
import com.rallemex.analyzer_hd.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer_hd.fragment.HelpFragment;
import com.rallemex.analyzer_hd.fragment.LoginFragment2;
import com.rallemex.analyzer_hd.fragment.RoleFragment;
import com.rallemex.analyzer_hd.fragment.SetFrag;

/**
 * 主界面：承载各个页面，把页面广播的动作转成页面切换
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These are the bottom-menu buttons; show toggles all of them together.
	 */
	private static final int[] MENU = { R.id.bt_record, R.id.bt_chart,
			R.id.bt_role, R.id.bt_setting, R.id.bt_help };

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each action is matched against the five registered in onCreate, and any other action
			// is ignored.
			if ("add".equals(action)) {
				show(new AddRoleFragment());
			} else if ("update".equals(action)) {
				show(new RoleFragment());
			} else if ("role".equals(action)) {
				show(new AddFragment());
			} else if ("setting".equals(action)) {
				show(new LoginFragment2());
			} else if ("test".equals(action)) {
				show(new CopyOfRecordFragment());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : MENU) {
			findViewById(id).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "add", "update", "role", "setting", "test" }) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		// The first page is always the login page, so the menu starts hidden.
		show(new LoginFragment2());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_record:
			show(new CopyOfRecordFragment());
			break;
		case R.id.bt_chart:
			show(new ChartFragment());
			break;
		case R.id.bt_role:
			// The role button opens the same page as the "role" broadcast.
			show(new AddFragment());
			break;
		case R.id.bt_setting:
			show(new SetFrag());
			break;
		case R.id.bt_help:
			show(new HelpFragment());
			break;
		}
	}

	// 记录和图表需要当前角色，所以菜单只在有角色时显示；登录页上不显示
	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rl_content, fragment).commit();
		// The ternary binds looser than ||, so the menu is hidden when either condition holds and
		// shown only off the login page with at least one role.
		int visibility = fragment instanceof LoginFragment2
				|| MyApp.getInstance().userList.isEmpty() ? View.GONE : View.VISIBLE;
		for (int id : MENU) {
			findViewById(id).setVisibility(visibility);
		}
	}
}
