// A stand-in for the share SDK's platform enum: only the four platforms ShareUtil offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
