/*
 * Launches the app and expects the login screen with the record button hidden. Then it adds one
 * role to the shared user list and sends the "role" broadcast, expecting the role grid screen with
 * all five menu buttons shown.
 */
package com.rallemex.analyzer_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.fragment.AddFragment;
import com.rallemex.analyzer_hd.fragment.LoginFragment2;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void opensOnLoginAndTheRoleActionShowsTheGridAndMenu() {
		launch();
		assertTrue(screen() instanceof LoginFragment2);
		assertEquals(View.GONE, activity.findViewById(R.id.bt_record).getVisibility());

		Role role = new Role();
		role.name = "小明";
		role.roleId = "1";
		role.sex = "1";
		MyApp.getInstance().userList.add(role);
		// The next screen() call idles the main looper first, so the broadcast's effect is in
		// place before the fragment is read.
		activity.sendBroadcast(new Intent("role"));

		assertTrue(screen() instanceof AddFragment);
		for (int id : new int[] { R.id.bt_record, R.id.bt_chart, R.id.bt_role, R.id.bt_setting, R.id.bt_help }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// 一个角色加上"添加"格
		assertEquals(2, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}
