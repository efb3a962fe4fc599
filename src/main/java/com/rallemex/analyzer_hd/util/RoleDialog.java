/*
 * Dialog that sets role_dialog as its content in onCreate, so its views exist only once the dialog
 * has been created.
 */
package com.rallemex.analyzer_hd.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rallemex.analyzer_hd.R;

/**
 * 角色对话框：标题、内容、确定和取消按钮由调用者设置
 */
public class RoleDialog extends Dialog {

	public RoleDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role_dialog);
	}
}
