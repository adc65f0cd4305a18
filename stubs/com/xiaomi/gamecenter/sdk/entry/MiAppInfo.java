// Stand-in for Xiaomi's game-centre SDK: the game's registration with the platform.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private long appId;
	private String appKey;
	private MiGameType appType;
	private ScreenOrientation orientation;

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppType(MiGameType appType) {
		this.appType = appType;
	}

	public void setOrientation(ScreenOrientation orientation) {
		this.orientation = orientation;
	}
}
