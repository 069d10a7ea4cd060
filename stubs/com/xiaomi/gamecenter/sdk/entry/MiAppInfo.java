package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for Xiaomi game centre's app info (no registry serves the SDK).
 */
public class MiAppInfo {

	private String appId, appKey;
	private MiAppType appType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppType(MiAppType appType) {
		this.appType = appType;
	}
}
