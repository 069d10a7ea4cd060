/*
 * Drives MainActivity and GameView through GameInstanceJNI's static entry points and view events,
 * as the engine does. It checks the calls recorded back into the engine, the overlays added and
 * removed, and the effects on started intents, dialogs, alarms, notifications and the event table.
 * Tests run idle after entry points whose work lands on the main looper. They use awaitCall for
 * calls that arrive on the GL thread.
 */
package com.jalrenia.mhtlck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalrenia.gameins.GameAlarmManager;
import com.jalrenia.gameins.GameInstanceJNI;
import com.jalrenia.gameins.GameView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Calendar;

/** The engine's calls on MainActivity and its game view, made as the engine makes them. */
public class EngineTest extends AppTest {

	static MotionEvent touch(int action) {
		// A single-pointer event at (10, 20) with pointer id 0, matching the coordinates the touch
		// assertions expect.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 20, 0);
	}

	@Test
	public void gameViewPassesSizeFramesTouchesAndPause() throws Exception {
		GameView view = launch().mView;
		// The second size change must not create again, so only create with 800 and 480 is
		// recorded.
		view.onSurfaceChanged(null, 800, 480);
		view.onSurfaceChanged(null, 480, 800);
		view.onDrawFrame(null);
		// onSurfaceChanged and onDrawFrame are called directly on the test thread, so their calls
		// are recorded at once without waiting.
		assertEquals("[create[800, 480], update[]]", calls().toString());
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		// Touches go through the GL thread queue, so the test waits for the last one; the three
		// touches follow create and update at indexes 2 to 4.
		awaitCall("touchup[10.0, 20.0, 0]");
		assertEquals("[touchdown[10.0, 20.0, 0], touchmove[10.0, 20.0, 0], touchup[10.0, 20.0, 0]]",
				calls().subList(2, 5).toString());
		view.onPause();
		awaitCall("pause[]");
	}

	@Test
	public void webPageShowsReportsAndHides() throws Exception {
		MainActivity main = launch();
		GameInstanceJNI.showWebHtml("http://localhost/notice", 10, 20, 300, 200, 5);
		idle();
		WebView web = overlays(main, WebView.class).get(0);
		assertEquals("http://localhost/notice", shadowOf(web).getLastLoadedUrl());
		assertEquals(10, ((FrameLayout.LayoutParams) web.getLayoutParams()).leftMargin);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The first finish reports 1; after the error, the same client reports 0 on the next
		// finish.
		client.onPageFinished(web, "http://localhost/notice");
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://localhost/notice");
		client.onPageFinished(web, "http://localhost/notice");
		assertEquals("[onWebViewLoadFinished[1], onWebViewLoadFinished[0]]", calls().toString());

		// Hiding id 5 must remove the only web view from the layout.
		GameInstanceJNI.hieWebHtml(5);
		idle();
		assertTrue(overlays(main, WebView.class).isEmpty());
	}

	@Test
	public void openUrlAndMoreGames() throws Exception {
		MainActivity main = launch();
		// MoreGameUrl is unset in the test settings, so the engine is told 0.
		assertEquals(0, GameInstanceJNI.IsShowOrange());
		GameInstanceJNI.onOpenUrl("http://localhost/forum", 0);
		idle();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/forum", opened.getDataString());

		// setting is undone after the test, so later tests still see the value from before.
		setting("MoreGameUrl", "http://localhost/more");
		assertEquals(1, GameInstanceJNI.IsShowOrange());
		GameInstanceJNI.ShowMoreGame();
		assertEquals("http://localhost/more", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void videoBeginsFinishesAndSkipsOnlyWhenAllowed() throws Exception {
		MainActivity main = launch();
		// A skip argument of 0 disables skipping, so the touch below must not end the video.
		GameInstanceJNI.onPlayVedio("/sdcard/intro.mp4", 0);
		idle();
		VideoView video = overlays(main, VideoView.class).get(0);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("/sdcard/intro.mp4", shadow.getVideoPath());
		shadow.getOnPreparedListener().onPrepared(null);
		video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// Only the begin call is recorded because the touch was swallowed without finishing the
		// video.
		assertEquals("[onVideoBeginPlay[1]]", calls().toString());
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(overlays(main, VideoView.class).isEmpty());

		// With skip 1, a press finishes the video with state 1; the broken file's error then
		// finishes the next one with 0.
		GameInstanceJNI.onPlayVedio("/sdcard/intro.mp4", 1);
		idle();
		overlays(main, VideoView.class).get(0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		GameInstanceJNI.onPlayVedio("/sdcard/broken.mp4", 0);
		idle();
		shadowOf(overlays(main, VideoView.class).get(0)).getOnErrorListener().onError(null, 1, 0);
		assertEquals("[onVideoBeginPlay[1], onVideoFinish[1], onVideoFinish[1], onVideoFinish[0]]", calls().toString());
		assertTrue(overlays(main, VideoView.class).isEmpty());
	}

	@Test
	public void keyboardTextReachesEngine() throws Exception {
		MainActivity main = launch();
		GameInstanceJNI.onKeyBoardWillShow("hero", 5, 6);
		idle();
		EditText edit = overlays(main, EditText.class).get(0);
		assertEquals("hero", edit.getText().toString());
		// setText fires the watcher with true; the done action sends the same text with false and
		// removes the field.
		edit.setText("hero1");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("[editTextChange[hero1, true], editTextChange[hero1, false]]", calls().toString());
		assertTrue(overlays(main, EditText.class).isEmpty());

		// The show and the hide are both posted in order, so after idle the field shown and then
		// hidden leaves no overlay.
		GameInstanceJNI.onKeyBoardWillShow("", 5, 6);
		GameInstanceJNI.onKeyBoardWillHide();
		idle();
		assertTrue(overlays(main, EditText.class).isEmpty());
	}

	@Test
	public void exitDialogOkExitsCancelKeepsPlaying() throws Exception {
		MainActivity main = launch();
		GameInstanceJNI.onExit();
		idle();
		// Negative leaves the activity running; positive below sends exit and finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		GameInstanceJNI.onExit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertEquals("[exit[]]", calls().toString());
	}

	@Test
	public void loginAnswersWithImsiAndLogoutAnswers() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		// The permission and subscriber id are set so DeviceUtil reads a value instead of
		// returning an empty string.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		GameInstanceJNI.onGameLogin();
		GameInstanceJNI.onGameLogout();
		idle();
		assertEquals("[LoginCallBack[, , 460001234567890], LogoutCallBack[]]", calls().toString());
	}

	@Test
	public void intValueOfSettingIsZeroWhenMissingOrNotNumber() throws Exception {
		launch();
		// The test settings give Channel as 100, while AppKey and a key that does not exist both
		// give 0.
		assertEquals(100, GameInstanceJNI.GetIntValueByKey("Channel"));
		assertEquals(0, GameInstanceJNI.GetIntValueByKey("AppKey"));
		assertEquals(0, GameInstanceJNI.GetIntValueByKey("NoSuchKey"));
	}

	@Test
	public void gameEventsAreRecorded() throws Exception {
		launch();
		// The engine passes 1 for success, and MainActivity records it as the boolean true, giving
		// "3,true".
		GameInstanceJNI.ExitCopy(3, 1);
		GameInstanceJNI.EnterStore();
		// The engine's argument order differs from the stored order: the cash 6 is stored before
		// the currency CNY.
		GameInstanceJNI.cpaOnPay("alipay", "o-1", "CNY", 6);
		GameInstanceJNI.onSetExtData("{\"level\":9}");
		idle();
		assertEquals("[3,true]", events("ExitCopy").toString());
		// EnterStore carries no values, so any row it stored has empty value text and the list
		// prints as [].
		assertEquals("[]", events("EnterStore").toString());
		assertEquals("[alipay,o-1,6,CNY]", events("cpaOnPay").toString());
		assertEquals("[{\"level\":9}]", events("onSetExtData").toString());
	}

	@Test
	public void reminderAlarmFiresNotificationAndIsRemoved() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 20 * 3600 + 30 * 60 is 73800 seconds, checked below as 20:30 on the clock. Adding id 7
		// twice keeps one alarm and shows the second text.
		GameInstanceJNI.addNotification("体力将满", 20 * 3600 + 30 * 60, 7, 0);
		GameInstanceJNI.addNotification("体力已满", 20 * 3600 + 30 * 60, 7, 0);
		// The alarm for id 8 is expected to repeat every 3600000 ms, one hour.
		GameInstanceJNI.addNotification("每小时礼包", 9 * 3600, 8, 5);
		ShadowAlarmManager.ScheduledAlarm once = null, hourly = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The alarm with interval 0 is the one-off for id 7; any other is taken as the
			// repeating alarm for id 8.
			if (alarm.getIntervalMs() == 0) {
				once = alarm;
			} else {
				hourly = alarm;
			}
		}
		assertEquals(3600000, hourly.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(once.getTriggerAtMs());
		assertEquals(20 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

		// Firing the one-off alarm should post notification 7 with the later text, and its tap
		// intent should open MainActivity.
		once.operation.send();
		idle();
		Notification shown = shadowOf(notifications).getNotification(7);
		assertEquals("体力已满", shown.tickerText);
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Removing id 7 cancels both its notification and its alarm, leaving only the alarm for id
		// 8.
		GameInstanceJNI.removeNotification(7);
		assertNull(shadowOf(notifications).getNotification(7));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// cancelNotify also takes a JSON string with a piids array; here it removes id 8, leaving
		// no alarms.
		GameAlarmManager.cancelNotify(app, "{\"piids\":[8]}");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
