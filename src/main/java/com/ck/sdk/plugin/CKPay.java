/*
 * Singleton entry point for purchases. The "XiaoMi" carrier goes to XiaoMiSDK; every other value,
 * including a missing one, goes to CMSDK.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.CMSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.XiaoMiSDK;

/**
 * 支付入口: 按运营商转给对应sdk
 */
public class CKPay {

	private static CKPay instance;

	private CKPay() {
	}

	public static CKPay getInstance() {
		if (instance == null) {
			instance = new CKPay();
		}
		return instance;
	}

	public void pay(PayParams params) {
		if ("XiaoMi".equals(CKSDK.getInstance().getCarriersSubfix())) {
			XiaoMiSDK.getInstance().pay(params);
		} else {
			// getContext returns the activity given to CKSDK.init, so init must have run before
			// the first purchase.
			CMSDK.getInstance().pay(CKSDK.getInstance().getContext(), params);
		}
	}
}
