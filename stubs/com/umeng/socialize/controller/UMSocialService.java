// A stand-in for the share SDK's service: openShare shows the share title, text and the configured
// platforms in a dialog and posts nowhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private SocializeConfig config = new SocializeConfig();
	// 最后设置的分享内容
	private BaseShareContent media;

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		StringBuilder text = new StringBuilder();
		if (media != null) {
			text.append(media.getShareContent()).append("\n");
		}
		for (SHARE_MEDIA platform : config.getPlatforms()) {
			text.append("\n").append(platform.name());
		}
		new AlertDialog.Builder(activity)
				.setTitle(media != null ? media.getTitle() : null)
				.setMessage(text.toString())
				.setNegativeButton("取消", null)
				.show();
	}
}
