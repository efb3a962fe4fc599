// A stand-in for the share SDK's platform handler: it holds the app's keys; nothing is posted, so
// adding it to the SDK does nothing.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMSsoHandler {

	protected Context context;
	protected String appId;
	protected String appKey;

	public UMSsoHandler(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
	}
}
