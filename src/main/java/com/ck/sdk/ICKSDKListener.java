/*
 * Callbacks the game registers with CKSDK; CKSDK itself calls only onInitResult, onResult and
 * onPayResult, and skips each when no listener is set.
 */
package com.ck.sdk;

/**
 * CKSDK回调
 */
public interface ICKSDKListener {

	void onInitResult(InitResult result);

	void onResult(int code, String message);

	void onLoginResult(LoginResult result);

	void onLogout();

	void onSwitchAccount(LoginResult result);

	void onAuthResult(boolean success, int code, String message, String extra);

	void onSwitchAccount();

	void onPayResult(PayResult result);
}
