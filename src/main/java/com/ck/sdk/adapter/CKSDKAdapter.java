/*
 * Base for carrier SDKs whose login, pay and order-parsing hooks do nothing by default. A success
 * becomes a PayResult sent through CKSDK. Every failure overload funnels into onPayFail(String),
 * which reports code 11 with the message.
 */
package com.ck.sdk.adapter;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.bean.RequestBean;

import java.util.HashMap;

/**
 * 渠道sdk基类: 支付结果经CKSDK回调给游戏, 失败一律为11
 */
public abstract class CKSDKAdapter {

	public void login() {
	}

	public void pay(PayParams payParams) {
	}

	public void parseOrderInfo(RequestBean request, HashMap<String, String> orinfos) {
	}

	public void onPaySuccess(PayParams payParams) {
		CKSDK.getInstance().onPayResult(new PayResult(payParams.getProductId()));
	}

	public void onPayFail(String msg) {
		CKSDK.getInstance().onResult(11, msg);
	}

	public void onPayFail(PayParams payParams, String msg) {
		onPayFail(msg);
	}

	public void onCKPayFail(PayParams payParams, String code, String reason) {
		// For example, code "-1" with reason "cancel" reports the message "-1:cancel".
		onPayFail(code + ":" + reason);
	}
}
