/*
 * Replaces the engine's JNI entry points under Robolectric so that every call is appended, as one
 * string, to a static list that the tests read back and compare with literal expectations. Each
 * method builds its entry through record, so the arguments a method passes decide the expected
 * text. init keeps only channel and channelType, and create keeps only width and height. The list
 * is static and shared by all instances, and nothing here clears it.
 */
package com.jalrenia.mhtlck;

import android.content.res.AssetManager;

import com.jalrenia.gameins.GameInstanceJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the calls that reach the absent native engine, as "name[args]". */
@Implements(GameInstanceJNI.class)
public class ShadowGameInstanceJNI {

	/**
	 * CopyOnWriteArrayList lets calls be added from any thread while a test reads or iterates the
	 * list, without a ConcurrentModificationException.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<String>();

	/**
	 * Arrays.toString joins the arguments with ", ". An empty string leaves nothing between the
	 * commas and null prints as null, so PayResultCallBack(7, "", 2, "") becomes
	 * PayResultCallBack[7, , 2, ]. A call with no arguments, such as exit, gives exit[].
	 */
	private static void record(String name, Object... args) {
		calls.add(name + Arrays.toString(args));
	}

	@Implementation
	protected void init(boolean isDebug, AssetManager assets, String path, String apkPath, String timeZone,
			String channel, String device, String sys, String version, String channelType) {
		record("init", channel, channelType);
	}

	@Implementation
	protected void exit() {
		record("exit");
	}

	@Implementation
	protected void update(long curTime, long delta) {
		record("update");
	}

	@Implementation
	protected void create(AssetManager assets, int width, int height, long plugin) {
		record("create", width, height);
	}

	@Implementation
	protected void pause() {
		record("pause");
	}

	@Implementation
	protected void resume() {
		record("resume");
	}

	@Implementation
	protected void editTextChange(String text, boolean isChange) {
		record("editTextChange", text, isChange);
	}

	/**
	 * Floats print with a decimal point, so touchdown(10, 20, 0) is recorded as touchdown[10.0,
	 * 20.0, 0].
	 */
	@Implementation
	protected void touchdown(float x, float y, int id) {
		record("touchdown", x, y, id);
	}

	@Implementation
	protected void touchmove(float x, float y, int id) {
		record("touchmove", x, y, id);
	}

	@Implementation
	protected void touchup(float x, float y, int id) {
		record("touchup", x, y, id);
	}

	@Implementation
	protected void LoginCallBack(String pass, String name, String uid) {
		record("LoginCallBack", pass, name, uid);
	}

	@Implementation
	protected void LogoutCallBack() {
		record("LogoutCallBack");
	}

	@Implementation
	protected void PayResultCallBack(int cmd, String statusName, int code, String message) {
		record("PayResultCallBack", cmd, statusName, code, message);
	}

	@Implementation
	protected void onWebViewLoadFinished(int state) {
		record("onWebViewLoadFinished", state);
	}

	@Implementation
	protected void onVideoBeginPlay(int state) {
		record("onVideoBeginPlay", state);
	}

	@Implementation
	protected void onVideoFinish(int state) {
		record("onVideoFinish", state);
	}
}
