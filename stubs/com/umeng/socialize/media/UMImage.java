// A stand-in for the share SDK's picture: the drawable resource to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private Context context;
	private int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
