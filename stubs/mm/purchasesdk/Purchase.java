package mm.purchasesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM billing (no registry serves the SDK). Init succeeds only when an
 * app id and key were set; every order answers unpaid, unless a test's own call to
 * setOrderCode has chosen the code that the next orders answer with.
 */
public class Purchase {

	public static final String INIT_OK = "1010000";
	public static final String INIT_FAILED = "1019999";
	public static final String UNPAID = "1039999";

	private static final String TAG = "Purchase";
	private static Purchase instance;
	private static String orderCode = UNPAID;

	private String appId, appKey;
	private boolean inited;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests: the code that the next orders answer with. */
	public static void setOrderCode(String code) {
		orderCode = code;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "init ok";
		}
		if (INIT_FAILED.equals(code)) {
			return "app id or app key missing";
		}
		return UNPAID.equals(code) ? "not paid" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
		listener.onInitFinish(inited ? INIT_OK : INIT_FAILED);
	}

	public void order(Context context, String payCode, String tradeId, int count, boolean needInput,
			OnPurchaseListener listener) {
		Log.i(TAG, "order payCode=" + payCode + ",tradeId=" + tradeId + ",count=" + count);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("Paycode", payCode);
		info.put("TradeID", tradeId);
		listener.onBillingFinish(inited ? orderCode : INIT_FAILED, info);
	}
}
