/*
 * When the proxy application is created, builds a `MiAppInfo` from the XiaoMi_AppID and
 * XiaoMi_AppKey values in CKSDK's params, marks it offline, and initialises `MiCommplatform` with
 * CKSDK's application object. The attach-base-context and configuration hooks do nothing.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class XiaoMiApplication implements IApplicationListener {

	@Override
	public void onProxyCreate() {
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(CKSDK.getInstance().getSDKParams().getString("XiaoMi_AppID"));
		appInfo.setAppKey(CKSDK.getInstance().getSDKParams().getString("XiaoMi_AppKey"));
		appInfo.setAppType(MiAppType.offline);
		MiCommplatform.Init(CKSDK.getInstance().getApplication(), appInfo); 
	}
	

	@Override
	public void onProxyAttachBaseContext(Context base) {
		
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
	}

}
