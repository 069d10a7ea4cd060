/*
 * Starts the app the way a launcher would, beginning at the SDK's SplashActivity, and follows the
 * chain of started activities by advancing the main looper's clock. The first test pins down the
 * splash timing and the default start of MainActivity and the engine. The second switches the
 * carrier to CMCC_ANDGAME, where the splash opens GameOpenActivity instead.
 */
package com.jalrenia.mhtlck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ck.sdk.CKApplication;
import com.ck.sdk.SplashActivity;

import cn.cmgame.billing.api.GameOpenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start, as Android's launcher does it: `mvn -B test -Dtest=StartTest`. */
public class StartTest extends AppTest {

	@Test
	public void splashShowsThenStartsGameWithInitialisedSdk() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CKApplication);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());

		// The splash must still be waiting after 1500 ms and must have started MainActivity by
		// 2100 ms, so its delay lies in between.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// MainActivity is built from the splash's own intent, so it starts with whatever the
		// splash put into it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(main.mView.getParent());
		// With default settings, the engine's init must be recorded with channel 1001 and channel
		// type CMCC_MM.
		awaitCall("init[1001, CMCC_MM]");
		assertEquals("Init finish & Succ ", ShadowLog.getLogsForTag("SmsIAPListener").get(0).msg);
	}

	@Test
	public void andGameSplashLoadsItsLibraryThenOpensGameOpen() throws Exception {
		setting("Carriers", "CMCC_ANDGAME");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// Each round sleeps the real thread 10 ms and advances the looper 100 ms, so work done off
		// the main thread has wall time to finish, and whatever it posts then gets run. If 100
		// rounds pass, next stays null and the assertion below fails with a NullPointerException.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(GameOpenActivity.class.getName(), next.getComponent().getClassName());
	}
}
