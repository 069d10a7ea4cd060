/*
 * Connects the game's payment requests to the `Purchase` billing library. `initSDK` reads AppID,
 * AppKey and GameType, loads the pay-point table unless the game is online, forwards pause and
 * resume to `MobileAgent`, and sets up `Purchase` with the shared listener `mListener`. `pay`
 * stores its params in `mParams`, runs an OAuth login first when needed, then maps the product to
 * a pay code and places the order through `payMM`; `parseOrderInfo` is a second entry that
 * supplies order id and pay code directly. `mListener` reads `mParams` when results arrive, so
 * only one payment should be in flight at a time.
 */
package com.ck.sdk;

import android.app.Activity;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.files.XMLParserUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

/**
 * 咪咕动漫计费sdk
 */
public class CMSDK extends CKSDKAdapter {

	private static String TAG = "CMSDK";
	private static CMSDK instance;

	private Activity mContext;
	private int gameType;
	private int ackType;
	/**
	 * Becomes true only in the OAuth token callback and is never reset here, so the OAuth login
	 * runs at most once for this singleton.
	 */
	private boolean isOAuthLoginSuccess;

	private static final int TYPE_SINGLE = 0;// 单机游戏
	private static final int TYPE_ONLINE = 1;// 网游

	/**
	 * Params of the payment in progress; each `pay` call overwrites them, and `payMM` and the
	 * billing callbacks read them later.
	 */
	private PayParams mParams;

	private String appID, appKey, payCode; 
	/**
	 * Maps product id to that product's attributes (e.g. "waresid" or `XMLParserUtil.PAYCODE`);
	 * stays empty for online games, because the table is never loaded for them.
	 */
	private HashMap<String, HashMap<String, String>> goodsHashMap = new HashMap<String, HashMap<String, String>>();

	/**
	 * SharedPreferences key counting successful payments; it is bumped only when `ackType` equals
	 * 1.
	 */
	String ONEACKTIMES = "andOneAckTimes";

	private boolean showdialog = true;

	private CMSDK() {

	}

	public static CMSDK getInstance() {
		if (instance == null) {
			instance = new CMSDK();
		}
		return instance;
	}

	/**
	 * 获取各种自定义属性值
	 * @param sdkParams
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		// On null params the fields keep their previous values; on a first call `gameType` stays
		// 0, so the game is handled as single-player.
		if (sdkParams != null) {
			appID = sdkParams.getString("AppID");
			appKey = sdkParams.getString("AppKey");
			gameType = sdkParams.getInt("GameType");
		}
	}

	public void initSDK(Activity context, SDKParams sdkParams) {
		mContext = context;
		parseSDKParams(sdkParams);
		// Without a loaded table, `payOffline` reports code 11 for every product of an online
		// game.
		if (gameType != TYPE_ONLINE) {
			// 非网游时加载计费点配置
			loadCKPayGoods();
		}
		// These lifecycle hooks use the activity passed to `initSDK`, and any exception is
		// swallowed so a statistics error cannot break pause or resume.
		CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onPause() {
				try {
					MobileAgent.onPause(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResume() {
				try {
					MobileAgent.onResume(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		LogUtil.i(TAG, "initSDK:appID=" + appID + ",appKey=" + appKey);
		// `setAppInfo` and `init` sit in separate try blocks, so `init` is still attempted if
		// `setAppInfo` throws.
		try {
			Purchase purchase = Purchase.getInstance();
			purchase.setAppInfo(appID, appKey);
			LogUtil.i(TAG, "context=" + CKSDK.getInstance().getContext() + ",mListener=" + mListener);
		} catch (Exception e) {
			Log.e(TAG, "purchase setAndInit exception....", e);
		}
		try {
			//计费初始化
			LogUtil.i(TAG, "CMSDK.initSDK() begin");
			// The outcome arrives in `mListener.onInitFinish`, which turns it into CKSDK's init
			// result or error code 2.
			Purchase.getInstance().init(CKSDK.getInstance().getContext(), mListener);
			LogUtil.i(TAG, "CMSDK.initSDK() finish");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(final Activity context, PayParams payParams) {
		LogUtil.iT("pay", "MM支付被调用");
		this.mParams = payParams;
		LogUtil.iT( TAG, "isOAuthLoginSuccess ==   "+isOAuthLoginSuccess);
		// On channel 101 before OAuth has succeeded, login runs first and its callback re-enters
		// `pay` with the stored `mParams`; that second pass goes straight to `payOffline`.
		if (101 == CKSDK.getInstance().getCurrChannel() && !isOAuthLoginSuccess) {
			LogUtil.iT( TAG, "CMSDKOAuthLogin login ");
			CMSDKOAuthLogin.getInstance().login(mContext, appID, appKey, new CMSDKOAuthLogin.TokenCallback() {

				public void onGetTokenComplete(JSONObject jObj) {
					LogUtil.iT( TAG, "onGetTokenComplete jObj "+jObj);
					isOAuthLoginSuccess = true;
					pay(context, mParams);
				}
			});
		} else {
			LogUtil.iT("productId",payParams.getProductId()); 
			LogUtil.iT("getPrice",payParams.getPrice());
			payOffline();
		}
	}

	private void payOffline() {
		// "waresid" takes precedence, and `XMLParserUtil.PAYCODE` is the fallback key for the pay
		// code.
		HashMap<String, String> price_code = getGoodInfo(mParams.getProductId());
		if (price_code != null) {
			payCode = price_code.get("waresid");
			if (payCode == null) {
				payCode = price_code.get(XMLParserUtil.PAYCODE);
			}
			payMM(payCode, null);
		} else {
			CKSDK.getInstance().onResult(11, "该商品没有计费点配置数据");
		}
	}


	/**
	 * One listener serves both `init` and every order, and it reads `mParams` at callback time
	 * rather than when the order is placed.
	 */
	private OnPurchaseListener mListener = new OnPurchaseListener() {

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(String code, HashMap<String, Object> arg1) {// 计费回调
			// These three codes count as success; the ack counter under `ONEACKTIMES` is increased
			// first when `ackType` is 1.
			if ("1030000".equals(code) || "1020000".equals(code) || "1090003".equals(code)) {
				if (1 == ackType) {
					setTime(1, ONEACKTIMES);
				}
				onPaySuccess(mParams);
			} else if ("1090005".equals(code) || "1030008".equals(code) || "1070008".equals(code)) {
				// code为1090005/1030008/1070008时，以-100000回调失败
				LogUtil.iT( TAG, "fail code=" + code);
				onCKPayFail(mParams, "-100000", Purchase.getReason(code));
			} else {
				LogUtil.iT( TAG, "fail reason=" + Purchase.getReason(code));
				// For all other codes, the absence of the classpath resource META-INF/MMAudit sets
				// the "payUseChannel" flag; the raw code is then passed on with its reason.
				URL location = CMSDK.class.getClassLoader().getResource("META-INF/MMAudit");
				if (null == location) {
					// 没有META-INF/MMAudit文件时,标记payUseChannel为true
					SPUtil.setBoolean(mContext, "payUseChannel", true);
				}
				onCKPayFail(mParams, code, Purchase.getReason(code));
			}
		}

		@Override
		public void onInitFinish(String code) {
			// Only "1010000" counts as a successful init; every other code becomes `onResult(2,
			// ...)` with the library's reason text.
			if ("1010000".equals(code)) {// 初始化成功,可以进行计费了
				CKSDK.getInstance().onInitResult(new InitResult(false));
			} else {
				CKSDK.getInstance().onResult(2, "Pay Init Failed. reason:" + Purchase.getReason(code));
			}
		}

		@Override
		public void onQueryFinish(String code, HashMap<String, Object> arg1) {
		}

		@Override
		public void onUnsubscribeFinish(String code) {
		}

	};
	
	
	@Override
	public void parseOrderInfo(RequestBean request, HashMap<String, String> orinfos) {
		String orderId = orinfos.get("orderId");
		String payCode = orinfos.get("payCode");
		// Both values are required; otherwise they are only logged and no order is placed.
		if (orderId != null && payCode != null) {
			payMM(payCode, orderId);
		} else {
			LogUtil.iT( "payCode", payCode);
			LogUtil.iT("orderId",orderId);
		}
	}

	private void payMM(String payCode, String customData) {
		// Ensures the code carries the AppID prefix, e.g. appID "A1" with payCode "05" becomes
		// "A105", while "A105" is left unchanged.
		if (!payCode.startsWith(appID)) {
			payCode = appID + payCode;
		}
		try {
			if (customData == null) {
				customData = DeviceUtil.getIMSI(mContext); // 没有订单号时用IMSI
			}
			// A fresh 32-character hex id is made for each order by removing the dashes from a
			// random UUID.
			String tradID = UUID.randomUUID().toString().replace("-", "");
			mParams.setPaySdk(Integer.toString(103));
			// The product id must parse as a long; a `NumberFormatException` is caught below and
			// reported as `onPayFail("支付异常")`.
			CkEventTool.setPayStart(mParams.getPaySdk(), Long.parseLong(mParams.getProductId()), 1);
			LogUtil.iT("payCode",payCode);
			LogUtil.iT("customData",customData);
			LogUtil.iT("mContext",mContext);
			// Quantity is fixed at 1, and the result comes back in `mListener.onBillingFinish`.
			Purchase.getInstance().order(mContext, payCode, tradID, 1, false, mListener);
		} catch (Exception e) {
			onPayFail("支付异常");
			e.printStackTrace();
		}
	}

	/**
	 * 次数计算
	 * @param times
	 * @param spKey
	 */
	private void setTime(int times, String spKey) {

		// Read-add-write counter whose missing key starts at 0; e.g. a stored 4 plus 1 becomes 5.
		int total = SPUtil.getInt(mContext, spKey, 0);
		SPUtil.setInt(mContext, spKey, times + total);
	}

	/**
	 * 获取商品信息
	 *
	 * @param productID
	 * @return
	 */
	private HashMap<String, String> getGoodInfo(String productID) {
		// Returns null for an unknown product, which `payOffline` reports as error 11.
		if (goodsHashMap != null && goodsHashMap.containsKey(productID)) {
			return goodsHashMap.get(productID);
		}
		return null;
	}

	/**
	 * 获取各种计费点数据
	 */
	private void loadCKPayGoods() {
		// Replaces the whole map with the table read under the "CMCC_MM" key.
		goodsHashMap = XMLParserUtil.loadCKPayGoods("CMCC_MM");
	}
	

}
