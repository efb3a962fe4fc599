// A stand-in for the share SDK's share content: the text, title, picture and link of one platform.
package com.umeng.socialize.media;

public class BaseShareContent {

	private String shareContent;
	private String title;
	private UMImage shareImage;
	private String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
