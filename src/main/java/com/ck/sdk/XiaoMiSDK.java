/*
 * Routes payments to `MiCommplatform` offline pay. `initSDK` stores the activity and ids, then
 * reports a successful init right away without calling the platform. `pay` reloads the "XiaoMi"
 * pay-point table and looks up the product; if no user id is known yet it calls `login`, whose
 * success callback re-enters `pay` with the stored `mParams`. Once a user id is known, it builds a
 * `MiBuyInfoOffline` order and calls `miUniPayOffline`. Every outcome is posted to the UI thread
 * through `payFailCallback` or `paySuccessCallback`, which report against `mParams`.
 */
package com.ck.sdk;

import android.app.Activity;
import android.os.RemoteException;

import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.XMLParserUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.HashMap;
import java.util.UUID;

/**
 * 小米sdk
 */
public class XiaoMiSDK extends CKSDKAdapter {

  private static final String PaySDKName = "xiaomi";
  private String TAG = "XiaoMiSDK";
  private static XiaoMiSDK instance;

  private Activity mContext;

  private String xiaomiAppKey, xiaomiAppid;

  // 用户登陆得到的uid值
  private String userId = null;
  private PayParams mParams;
  private UserExtraData extraData;
  /**
   * Reset by each `pay` call so that only the first pay callback per order is handled.
   */
  private boolean haveReturn;
  private HashMap<String, HashMap<String, String>> goodsHashMap = new HashMap<String, HashMap<String, String>>();


  private XiaoMiSDK() {}

  public static XiaoMiSDK getInstance() {
    if (instance == null) {
      instance = new XiaoMiSDK();
    }
    return instance;
  }


  /**
   * `sdkParams` must not be null, since it is read without a check.
   */
  private void parseSDKParams(SDKParams sdkParams) {
    xiaomiAppid = sdkParams.getString("XiaoMi_AppID");
    xiaomiAppKey = sdkParams.getString("XiaoMi_AppKey");
  }

  public void initSDK(Activity context, SDKParams sdkParams) {
    mContext = context;
    parseSDKParams(sdkParams);
    LogUtil.iT(TAG, "小米单机初始化");
    LogUtil.iT(TAG, "初始化解析完成");
    initXiaoMiSDK(context);
  }

  private void initXiaoMiSDK(Activity context) {
    // Init is reported as successful right away; the platform itself is initialised in
    // `XiaoMiApplication.onProxyCreate`.
    InitResult result = new InitResult();
    CKSDK.getInstance().onInitResult(result);
  }


  /**
   * 登录
   */
  @Override
  public void login() {
    MiCommplatform.getInstance().miLogin(mContext, new OnLoginProcessListener() {
      @Override
      public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        LogUtil.iT("收到登录回调", "");
        LogUtil.iT("code", code);
        // Failure messages prefix the code, e.g. -12 gives "-12_取消登录". Code -18006 is ignored, so
        // no result is sent while another login is still running.
        switch (code) {
          case 0:// 登录成功
            userId = String.valueOf(accountInfo.getUid());
            accountInfo.getSessionId();
            LogUtil.iT(TAG, "userID " + userId);
            // Resumes the payment held in `mParams`; with `userId` now set, `pay` goes straight to
            // the order.
            pay(mParams);
            break;
          case -102: // 登录失败
            payFailCallback(String.valueOf(code) + "_登录失败");
            break;
          case -12: // 取消登录
            payFailCallback(String.valueOf(code) + "_取消登录");
            break;
          case -18006: // 登录操作正在进行中
            break;
          default:
            payFailCallback(String.valueOf(code) + "_登录失败");
            break;
        }
      }
    });
  }


  @Override
  public void pay(PayParams payParams) {
    haveReturn = false;
    this.mParams = payParams;
    LogUtil.iT("mContext", mContext);
    LogUtil.iT("getProductId", payParams.getProductId());
    LogUtil.iT("getPrice", payParams.getPrice());
    // The table is reloaded on every call and replaces the previous map.
    goodsHashMap = XMLParserUtil.loadCKPayGoods("XiaoMi");
    HashMap<String, String> priceGood = XMLParserUtil.getGoodInfo(goodsHashMap, payParams.getProductId());
    LogUtil.iT("goodsHashMap", goodsHashMap.toString());
    LogUtil.iT("priceGood", priceGood);
    if (priceGood == null) {
      payFailCallback("该商品没有小米计费点配置数据");
    } else {
      LogUtil.iT("payCode", priceGood.get(XMLParserUtil.PAYCODE));
      if (userId == null) {// 未登陆
        login();
      } else {// 已登陆
        MiBuyInfoOffline miBuyInfoOffline = new MiBuyInfoOffline();
        // Each order gets a new UUID, dashes included, as its CP order id.
        miBuyInfoOffline.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfoOffline.setProductCode(priceGood.get(XMLParserUtil.PAYCODE));
        // A non-positive buy count falls back to 1, e.g. 0 becomes 1 while 3 stays 3.
        miBuyInfoOffline.setCount(payParams.getBuyNum() > 0 ? payParams.getBuyNum() : 1);
        try {

          MiCommplatform.getInstance().miUniPayOffline(mContext, miBuyInfoOffline,
              new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                  LogUtil.iT(TAG, "payReturncode == " + code);
                  // Drops repeated callbacks for the same order, so the game receives a single
                  // result.
                  if (haveReturn)
                    return;
                  haveReturn = true;
                  switch (code) {
                    case 0:
                      paySuccessCallback();
                      break;
                    case -18003:
                      payFailCallback(String.valueOf(code) + "_支付失败");
                      break;
                    case -18004:
                      payFailCallback(String.valueOf(code) + "_取消支付");
                      break;
                    // -18006 sends no result at all, while -18005 is handled the same as 0, as a
                    // success.
                    case -18006:
                      break;
                    case -18005:
                      paySuccessCallback();
                      break;
                    default:
                      payFailCallback(String.valueOf(code) + "_支付失败");
                      break;
                  }
                }
              });
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void payFailCallback(final String errMsg) {
    // `mParams` is read when the runnable executes on the UI thread, not when the callback is
    // queued.
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onPayFail(mParams, errMsg);
      }
    });
  }

  private void paySuccessCallback() {
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onPaySuccess(mParams);
      }
    });
  }
}
