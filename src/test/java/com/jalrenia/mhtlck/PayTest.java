/*
 * Drives the game's pay entry point, GameInstanceJNI.onGamePay, under each carrier set-up and
 * checks what comes back: the engine calls that ShadowGameInstanceJNI records, the "payStart"
 * events, logs and toasts. Every test writes its settings before launch(), then pays and asserts.
 * The answers come from the billing stubs' static codes. Purchase.setOrderCode and
 * MiCommplatform.setPayCode change what every later order in the same test gets. A failed payment
 * always shows up as the FAILED call string, and a paid one as PayResultCallBack with the product
 * id and code 1.
 */
package com.jalrenia.mhtlck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CMSDK;
import com.ck.sdk.bean.RequestBean;
import com.jalrenia.gameins.GameInstanceJNI;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;

/** SDK init, the carriers' payments and the SDK's activity callback. */
public class PayTest extends AppTest {

	/**
	 * The engine's answer to a failed payment as the shadow records it: cmd 7, an empty status
	 * name, code 2 and an empty message. A paid order instead carries the product id and code 1,
	 * as in PayResultCallBack[7, 2, 1, ].
	 */
	static final String FAILED = "PayResultCallBack[7, , 2, ]";

	/**
	 * Asks for productId through the engine's pay entry, then runs idle() from AppTest. Each
	 * assertion after a pay call reads the results as they stand once idle() has returned.
	 */
	static void pay(String productId) {
		GameInstanceJNI.onGamePay(productId, "gold", "key", 6);
		idle();
	}

	@Test
	public void mmPayOrdersUnpaidThenPaidAndRejectsUnknownProduct() throws Exception {
		launch();
		pay("1");
		// With no order code set, the MM stub answers every order unpaid, so product 1 ends with
		// exactly one failure and one payStart event.
		assertEquals("[" + FAILED + "]", calls().toString());
		assertEquals("[103,1,1]", events("payStart").toString());

		// From here on, the MM stub answers 1030000, which the app reports as paid; the code stays
		// set for the rest of this test.
		Purchase.setOrderCode("1030000");
		pay("2");
		assertTrue(calls().contains("PayResultCallBack[7, 2, 1, ]"));

		// Cleared so that the exact comparison below sees only the call made for product 9.
		calls().clear();
		pay("9");
		assertEquals("[" + FAILED + "]", calls().toString());
		// Still two payStart events, from products 1 and 2: unknown product 9 fails without
		// starting an order.
		assertEquals(2, events("payStart").size());
	}

	@Test
	public void failedInitShowsToastInsteadOfPaying() throws Exception {
		// Written before launch(), as in every test here; an empty AppID is expected to make SDK
		// init fail.
		setting("AppID", "");
		launch();
		pay("1");
		// The toast reads, in Chinese, "Initialisation failed, please try again later." The engine
		// receives no pay result at all.
		assertEquals("初始化失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertTrue(calls().isEmpty());
	}

	@Test
	public void channel101SignsInBeforeFirstPayment() throws Exception {
		// With channel 101, a sign-in must come first: the CMSDK log must mention
		// onGetTokenComplete, the TokenCallback method, and the paid result for product 3 must
		// still arrive.
		setting("Channel", "101");
		launch();
		Purchase.setOrderCode("1030000");
		pay("3");
		assertTrue(ShadowLog.getLogsForTag("CMSDK").toString().contains("onGetTokenComplete"));
		assertTrue(calls().contains("PayResultCallBack[7, 3, 1, ]"));
	}

	@Test
	public void parseOrderInfoOrdersOnlyWithOrderIdAndPayCode() throws Exception {
		launch();
		pay("1");
		Purchase.setOrderCode("1030000");
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("orderId", "srv-42");
		// An order that carries only orderId must not start a payment: the payStart count stays at
		// the 1 left by pay("1").
		CMSDK.getInstance().parseOrderInfo(new RequestBean(), order);
		assertEquals(1, events("payStart").size());

		order.put("payCode", "02");
		// With payCode added, the order starts. The test expects a second payStart event, srv-42
		// as the second customData log entry, and a paid result under status name 1, the product
		// of the earlier pay call.
		CMSDK.getInstance().parseOrderInfo(new RequestBean(), order);
		assertEquals(2, events("payStart").size());
		assertEquals("srv-42", ShadowLog.getLogsForTag("customData").get(1).msg);
		assertTrue(calls().contains("PayResultCallBack[7, 1, 1, ]"));
	}

	@Test
	public void xiaomiRegistersAppThenLogsInBeforePaying() throws Exception {
		setting("Carriers", "XiaoMi");
		CKApplication app = new CKApplication();
		// attachBaseContext is protected on ContextWrapper, so reflection gives the hand-built
		// CKApplication the Robolectric base context before onCreate runs, as Android does when it
		// creates an application.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		app.onCreate();
		launch();

		// Unknown product 9 fails before any sign-in: no log appears under the tag 收到登录回调, Chinese
		// for "login callback received".
		pay("9");
		assertEquals("[" + FAILED + "]", calls().toString());
		assertTrue(ShadowLog.getLogsForTag("收到登录回调").isEmpty());

		// A known product triggers the login first. The payment then fails because the Xiaomi stub
		// answers UNPAID (-18003) until setPayCode is called, so calls now holds two failures.
		pay("1");
		assertFalse(ShadowLog.getLogsForTag("收到登录回调").isEmpty());
		assertEquals("[" + FAILED + ", " + FAILED + "]", calls().toString());

		// Code 0 makes the stub's next offline payments answer 0, which the app reports as paid
		// for product 2.
		MiCommplatform.setPayCode(0);
		pay("2");
		assertTrue(calls().contains("PayResultCallBack[7, 2, 1, ]"));
	}

	@Test
	public void pauseAndResumeReachMobileAgent() {
		// setup() takes MainActivity through create, start and resume before pause().
		// MobileAgent's log therefore holds onResume, then onPause, each naming the activity's
		// simple class name.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();
		assertEquals("onResume MainActivity", ShadowLog.getLogsForTag("MobileAgent").get(0).msg);
		assertEquals("onPause MainActivity", ShadowLog.getLogsForTag("MobileAgent").get(1).msg);
	}
}
