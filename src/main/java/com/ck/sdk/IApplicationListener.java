/*
 * Hooks that an Application forwards its attach, create and configuration-change calls to, as
 * CKApplication does for its proxy.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道Application代理
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);
}
