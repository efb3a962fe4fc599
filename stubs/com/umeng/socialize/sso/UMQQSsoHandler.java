// A stand-in for the share SDK's UMQQSsoHandler.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Context context, String appId, String appKey) {
		super(context, appId, appKey);
	}
}
