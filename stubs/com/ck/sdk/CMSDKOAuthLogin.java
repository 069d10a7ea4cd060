package com.ck.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for China Mobile's OAuth sign-in, a remote service that can't be reached here: it
 * answers at once with a token object made from the app's id and a fresh token.
 */
public class CMSDKOAuthLogin {

	private static CMSDKOAuthLogin instance;

	public interface TokenCallback {
		void onGetTokenComplete(JSONObject jObj);
	}

	public static CMSDKOAuthLogin getInstance() {
		if (instance == null) {
			instance = new CMSDKOAuthLogin();
		}
		return instance;
	}

	public void login(Activity activity, String appID, String appKey, TokenCallback callback) {
		JSONObject token = new JSONObject();
		try {
			token.put("appID", appID);
			token.put("token", UUID.randomUUID().toString().replace("-", ""));
		} catch (JSONException e) {
			Log.e("CMSDKOAuthLogin", "token", e);
		}
		callback.onGetTokenComplete(token);
	}
}
