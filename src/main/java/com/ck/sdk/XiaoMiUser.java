/*
 * Creating it initialises `XiaoMiSDK` with the game activity and CKSDK params; `login` delegates
 * to `XiaoMiSDK`.
 */
package com.ck.sdk;

import android.app.Activity;

public class XiaoMiUser extends CKUserAdapter {

	public XiaoMiUser(Activity gameActivity) {
		XiaoMiSDK.getInstance().initSDK(gameActivity, CKSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		XiaoMiSDK.getInstance().login();
	}
}
