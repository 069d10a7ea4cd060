/*
 * Base for the Robolectric tests. It records the engine's calls through ShadowGameInstanceJNI,
 * clears them before each test, and puts back changed settings and pay codes after it. setting
 * changes a key in the live SDK properties, reached by reflection into SDKParams, and remembers
 * the key's first value so restore can write it back. launch builds MainActivity through its full
 * start and waits for the engine's resume before clearing the calls, so each test sees only its
 * own. The helpers wait for GL-thread calls, find overlay views in the activity's layout, and read
 * the event table.
 */
package com.jalrenia.mhtlck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ck.sdk.CKSDK;
import com.ck.sdk.database.CkEventTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The app under Robolectric with the engine's calls recorded; settings changed by a test are put back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameInstanceJNI.class)
public abstract class AppTest {

	/**
	 * Settings as they were before the current test, filled only for keys the test changed.
	 */
	private final Properties saved = new Properties();

	@Before
	public void clearCalls() {
		ShadowGameInstanceJNI.calls.clear();
	}

	@After
	public void restore() throws Exception {
		// Only keys changed through setting are put back, and a key that was missing comes back as
		// "" rather than being removed.
		settings().putAll(saved);
		// Pay codes are reset to unpaid so a purchase in one test cannot carry into the next.
		Purchase.setOrderCode(Purchase.UNPAID);
		MiCommplatform.setPayCode(MiCommplatform.UNPAID);
	}

	static Properties settings() throws Exception {
		// The live Properties object inside SDKParams, so changes are seen at once by every
		// settings lookup.
		Field props = CKSDK.getInstance().getSDKParams().getClass().getDeclaredField("props");
		props.setAccessible(true);
		return (Properties) props.get(CKSDK.getInstance().getSDKParams());
	}

	void setting(String key, String value) throws Exception {
		if (!saved.containsKey(key)) {
			// Only the first value is saved, so several changes in one test still restore the
			// value from before the test.
			saved.setProperty(key, settings().getProperty(key, ""));
		}
		settings().setProperty(key, value);
	}

	/** MainActivity started as Android starts it, once the engine has had init and resume. */
	static MainActivity launch() throws InterruptedException {
		// setup takes the activity through create, start and resume, so the GL thread receives
		// init and then resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitCall("resume[]");
		// Clears the start-up calls so a test's assertions see only what it caused.
		calls().clear();
		return activity;
	}

	static List<String> calls() {
		return ShadowGameInstanceJNI.calls;
	}

	static void idle() {
		// Runs the work already posted to the main looper, such as Runnables posted through
		// runOnUiThread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a call that the engine gets on the GL thread. */
	static void awaitCall(String call) throws InterruptedException {
		// Polls every 10 ms up to 200 times, about two seconds, then fails with the list of calls
		// seen.
		for (int i = 0; i < 200 && !calls().contains(call); i++) {
			Thread.sleep(10);
		}
		assertTrue(call + " not in " + calls(), calls().contains(call));
	}

	/** The overlays of type T that MainActivity shows over the game. */
	static <T extends View> List<T> overlays(MainActivity activity, Class<T> type) {
		// The game view's parent is the frame layout that also holds the overlays.
		ViewGroup layout = (ViewGroup) activity.mView.getParent();
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (type.isInstance(layout.getChildAt(i))) {
				found.add(type.cast(layout.getChildAt(i)));
			}
		}
		return found;
	}

	/** The values recorded for an event in the SDK's event table. */
	static List<String> events(String name) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(CkEventTool.DB_NAME, 0, null);
		List<String> values = new ArrayList<String>();
		// The name is bound as an argument; every row with that name is returned in table order.
		Cursor c = db.rawQuery("SELECT value FROM " + CkEventTool.TABLE + " WHERE name = ?", new String[] {name});
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		db.close();
		return values;
	}
}
