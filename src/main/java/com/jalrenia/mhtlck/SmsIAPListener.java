/*
 * Connects a payment SDK's callbacks to the game. It records whether SDK initialisation has
 * reported, and it forwards purchase requests to the pay plugin only after that. Purchase outcomes
 * go back to the game through the activity's view and its JNI bridge. onInitResult sets the ready
 * flag and onResult with code 2 clears it, so StartIap works only after init has reported.
 */
package com.jalrenia.mhtlck;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.plugin.CKPay;

public class SmsIAPListener implements ICKSDKListener {
    private final String TAG = "SmsIAPListener";
    private boolean mInit = false;
    private MainActivity context;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The stored
     * activity is later used to post toasts and to reach the game's JNI bridge.
     */
    public SmsIAPListener(Context context) {
        this.context = (MainActivity) context;
    }

    /**
     * The context argument is not used. Before init has reported, the request is dropped and only
     * a toast is shown.
     */
    public void StartIap(Context context, PayParams data) {
        if (mInit) {
            CKPay.getInstance().pay(data);
        } else {
            // The toast is posted to the UI thread, since this method may be called from
            // elsewhere.
            this.context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SmsIAPListener.this.context, "初始化失败，请稍后再试。", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    @Override
    public void onInitResult(InitResult result) {
        // Any init result sets the ready flag, whatever its content.
        mInit = true;
        Log.d(TAG, "Init finish & Succ ");
    }

    @Override
    public void onResult(int code, String message) {
        switch (code) {
            case 2:
                mInit = false;
                Log.e(TAG, "SDK Init failed, msg : " + message);
                break;
            case 5:
                Log.e(TAG, "login falied code  " + code + "msg " + message);
                break;
            case 11:
                Log.e(TAG, "pay falied code  " + code + "msg " + message);
                // A failed purchase reaches the game with status 2 and an empty product ID.
                context.mView.gameJNI.PayResultCallBack(7, "", 2, "");
                break;
            default:
                Log.e(TAG, "code  " + code + "msg " + message);
                break;
        }
    }

    @Override
    public void onLoginResult(LoginResult result) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onSwitchAccount(LoginResult result) {
    }

    @Override
    public void onAuthResult(boolean success, int code, String message, String extra) {
    }

    @Override
    public void onSwitchAccount() {
    }

    @Override
    public void onPayResult(PayResult result) {
        Log.d(TAG, "SDK pay succ, msg : " + result);
        if (context != null && context.mView != null) {
            // A successful purchase reaches the game with status 1 and the product ID. It is
            // skipped while the activity or its view is null.
            context.mView.gameJNI.PayResultCallBack(7, result.getProductID(), 1, "");
        }
    }
}
