/*
 * Loads the SDK settings as the application attaches. When the configured carrier is "XiaoMi", it
 * creates a proxy and relays attach, create and configuration-change calls to it. For every other
 * carrier the proxy stays null, so the null checks make those relays do nothing.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 应用入口: 加载CKSDK配置, 小米渠道时转发给XiaoMiApplication
 */
public class CKApplication extends Application {

	private IApplicationListener proxy;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run before the carrier check below, because getCarriersSubfix reads the settings
		// this call loads.
		CKSDK.getInstance().onAppAttachBaseContext(this);
		if ("XiaoMi".equals(CKSDK.getInstance().getCarriersSubfix())) {
			proxy = new XiaoMiApplication();
			// The proxy gets the raw base context passed to attach, not this application.
			proxy.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (proxy != null) {
			proxy.onProxyCreate();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (proxy != null) {
			proxy.onProxyConfigurationChanged(newConfig);
		}
	}
}
