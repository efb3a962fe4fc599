// A stand-in for the share SDK's config: keeps the platforms the share panel offers, in order.
package com.umeng.socialize.bean;

public class SocializeConfig {

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}
}
