/*
 * Hosts the game view in a frame layout and carries out the engine's requests: purchases, web
 * pages, videos, a text field with the soft keyboard, an exit dialog, login answers, settings
 * lookups, notifications and event records. onCreate stores the activity in GameInstanceJNI and
 * adds the GameView. It then sets SmsIAPListener as CKSDK's listener before CKSDK.init, so results
 * from carrier start-up have a receiver. Web views, the video and the text field are overlays
 * added to the same layout above the game view and removed when done. Results go back to the
 * engine through mView.gameJNI.
 */
package com.jalrenia.mhtlck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.utils.DeviceUtil;
import com.jalrenia.gameins.GameAlarmManager;
import com.jalrenia.gameins.GameInstanceJNI;
import com.jalrenia.gameins.GameView;

import java.util.HashMap;

/**
 * 游戏主界面: 承载游戏画面, 响应引擎的界面、支付、通知和事件调用
 */
public class MainActivity extends Activity {

	public GameView mView;
	private SmsIAPListener mIAPListener;
	private FrameLayout mLayout;
	/**
	 * Open web views keyed by the engine's id; showWebHtml first closes any view under the same
	 * id, so each id maps to at most one view.
	 */
	private HashMap<Integer, WebView> mWebViews = new HashMap<Integer, WebView>();
	/**
	 * The playing video, or null; stopVideo sets it back to null, so each video's finish is
	 * reported once.
	 */
	private VideoView mVideoView;
	/**
	 * The current text field, or null when no keyboard input is open.
	 */
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInstanceJNI.m_mActivityl = this;
		mLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		mView = new GameView(this);
		mLayout.addView(mView);
		setContentView(mLayout);
		mIAPListener = new SmsIAPListener(this);
		// The listener is set before init because CKSDK drops results while no listener is set.
		CKSDK.getInstance().setSDKListener(mIAPListener);
		CKSDK.getInstance().init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the engine's view first, then the CKSDK callback, which does nothing when none is
		// set.
		mView.onPause();
		CKSDK.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
		CKSDK.getInstance().onResume();
	}

	/**
	 * The unit id becomes the product id and rmb the price, with a quantity of one; SmsIAPListener
	 * then starts the purchase.
	 */
	public void doPay(String unitId, String itemName, String key, int rmb) {
		PayParams params = new PayParams();
		params.setProductId(unitId);
		params.setPrice(rmb);
		params.setBuyNum(1);
		mIAPListener.StartIap(this, params);
	}

	/**
	 * Places a child at (x, y) through its left and top margins in the frame layout; w and h may
	 * be pixel sizes or MATCH_PARENT and WRAP_CONTENT.
	 */
	private FrameLayout.LayoutParams at(int x, int y, int w, int h) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		lp.leftMargin = x;
		lp.topMargin = y;
		return lp;
	}

	public void showWebHtml(int x, int y, int w, int h, int id, String url) {
		// Closing any view already under this id keeps only one web view per id.
		hideWebHtml(id);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Set on any load error and never cleared, so every later page finish on this view
			// reports 0: a good load reports 1, and after an error the next finish reports 0.
			private boolean failed;

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mView.gameJNI.onWebViewLoadFinished(failed ? 0 : 1);
			}
		});
		mLayout.addView(webView, at(x, y, w, h));
		mWebViews.put(id, webView);
		// Loading starts only after the view is in the layout and the map, so hideWebHtml can find
		// and remove it even while the page is still loading.
		webView.loadUrl(url);
	}

	public void hideWebHtml(int id) {
		// An unknown id removes nothing.
		WebView webView = mWebViews.remove(id);
		if (webView != null) {
			mLayout.removeView(webView);
			// The view is taken out of the layout before destroy, so nothing draws a destroyed
			// view.
			webView.destroy();
		}
	}

	public void onOpenUrl(String url, int flag) {
		// Starts whatever activity handles the view action for the parsed URL.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public int IsShowOrange() {
		// 1 when the MoreGameUrl setting is non-empty, otherwise 0; a null or missing value counts
		// as empty.
		return TextUtils.isEmpty(CKSDK.getInstance().getSDKParams().getString("MoreGameUrl")) ? 0 : 1;
	}

	public void ShowMoreGame() {
		onOpenUrl(CKSDK.getInstance().getSDKParams().getString("MoreGameUrl"), 0);
	}

	/**
	 * Shows a full-screen video above the game. Preparation sends onVideoBeginPlay(1). The finish
	 * is reported through stopVideo with 1 for completion or a skip and 0 for an error.
	 */
	public void playVideo(String file, final boolean skip) {
		mVideoView = new VideoView(this);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mView.gameJNI.onVideoBeginPlay(1);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVideo(1);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopVideo(0);
				// Returning true marks the error as handled, so the player does not also call the
				// completion listener.
				return true;
			}
		});
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the video are always consumed, so they never reach the game view
				// below; only a press while skip is set ends the video.
				if (skip && event.getAction() == MotionEvent.ACTION_DOWN) {
					stopVideo(1);
				}
				return true;
			}
		});
		mLayout.addView(mVideoView, at(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mVideoView.setVideoPath(file);
		mVideoView.start();
	}

	private void stopVideo(int state) {
		// The null check makes a second stop, such as a completion after a skip, do nothing, so
		// onVideoFinish is sent once per video.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mLayout.removeView(mVideoView);
			mVideoView = null;
			mView.gameJNI.onVideoFinish(state);
		}
	}

	public void KeyBoardWillShow(final String text, final int x, final int y) {
		// Posted to the UI thread because views may only be created and changed there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Removes any earlier field first, so at most one text field exists at a time.
				closeKeyboard();
				mEditText = new EditText(MainActivity.this);
				mEditText.setSingleLine();
				mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				mEditText.setText(text);
				mEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every edit is sent with true while typing; pressing done sends the final
						// text with false, so setting "hero1" and then pressing done sends hero1
						// twice, first with true and then with false.
						mView.gameJNI.editTextChange(s.toString(), true);
					}
				});
				mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						mView.gameJNI.editTextChange(v.getText().toString(), false);
						closeKeyboard();
						return true;
					}
				});
				mLayout.addView(mEditText, at(x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mEditText.requestFocus();
				// SHOW_IMPLICIT asks for the soft keyboard without forcing it open.
				inputMethodManager().showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public void KeyBoardWillHide() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeKeyboard();
			}
		});
	}

	private InputMethodManager inputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * The keyboard is hidden through the field's window token, so this must happen before the
	 * field is removed; with no field it does nothing.
	 */
	private void closeKeyboard() {
		if (mEditText != null) {
			inputMethodManager().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			mLayout.removeView(mEditText);
			mEditText = null;
		}
	}

	public void onExit() {
		// Cancel only closes the dialog; OK tells the engine to exit and then finishes the
		// activity.
		new AlertDialog.Builder(this).setTitle(R.string.str_exitgame).setMessage(R.string.str_on_exit)
				.setPositiveButton(R.string.str_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mView.gameJNI.exit();
						finish();
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	public void onGameLogin() {
		// Login answers at once with two empty strings and the SIM subscriber id, which is empty
		// when it cannot be read.
		mView.gameJNI.LoginCallBack("", "", DeviceUtil.getIMSI(this));
	}

	public void onGameLogout() {
		mView.gameJNI.LogoutCallBack();
	}

	public int GetIntValueByKey(String key) {
		// 0 for a missing or non-numeric setting, as SDKParams.getInt returns.
		return CKSDK.getInstance().getSDKParams().getInt(key);
	}

	public void addNotification(String text, int time, int id, int interval) {
		// The notification title is always the app name.
		GameAlarmManager.addNotify(this, getString(R.string.app_name), text, time, id, interval);
	}

	public void removeNotification(int id) {
		GameAlarmManager.cancelNotify(this, id);
	}

	public void doSetExtData(String data) {
		// This and the methods below only record the event: the method's name goes with its
		// arguments joined by commas, so ExitCopy(3, true) stores "3,true".
		CkEventTool.setEvent("onSetExtData", data);
	}

	public void EnterCopy(int copyId) {
		CkEventTool.setEvent("EnterCopy", copyId);
	}

	public void ExitCopy(int copyId, boolean success) {
		CkEventTool.setEvent("ExitCopy", copyId, success);
	}

	public void GetEquipment(int itemId, int reason) {
		CkEventTool.setEvent("GetEquipment", itemId, reason);
	}

	public void UseEquipment(int type, int id) {
		CkEventTool.setEvent("UseEquipment", type, id);
	}

	public void UPopupSale(int storeId) {
		CkEventTool.setEvent("UPopupSale", storeId);
	}

	public void EnterStore() {
		CkEventTool.setEvent("EnterStore");
	}

	public void ExitStore() {
		CkEventTool.setEvent("ExitStore");
	}

	public void EnterSettlement() {
		CkEventTool.setEvent("EnterSettlement");
	}

	public void ExitSettlement() {
		CkEventTool.setEvent("ExitSettlement");
	}

	public void EnterMainView() {
		CkEventTool.setEvent("EnterMainView");
	}

	public void ExitMainView() {
		CkEventTool.setEvent("ExitMainView");
	}

	public void cpaOnRegister(String registJson) {
		CkEventTool.setEvent("cpaOnRegister", registJson);
	}

	public void cpaOnCreateRole(String roleJson) {
		CkEventTool.setEvent("cpaOnCreateRole", roleJson);
	}

	public void cpaOnLogin(String loginJson) {
		CkEventTool.setEvent("cpaOnLogin", loginJson);
	}

	public void cpaOnOrderPaySucc(String loginJson, String coinName, int payAmount, String currencyType) {
		// Values are stored in parameter order, so payAmount comes after coinName and before
		// currencyType.
		CkEventTool.setEvent("cpaOnOrderPaySucc", loginJson, coinName, payAmount, currencyType);
	}

	public void cpaOnPlaceOrder(String loginJson, String productName, int productCount, String currencyType) {
		CkEventTool.setEvent("cpaOnPlaceOrder", loginJson, productName, productCount, currencyType);
	}

	public void cpaOnPay(String paymentType, String orderid, int cash, String currency) {
		// Stored in parameter order; an engine cpaOnPay with "alipay", "o-1", "CNY" and 6 arrives
		// here with cash 6 and currency CNY and is stored as "alipay,o-1,6,CNY".
		CkEventTool.setEvent("cpaOnPay", paymentType, orderid, cash, currency);
	}
}
