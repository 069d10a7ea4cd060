/*
 * Empty pause and resume hooks that CKSDK calls from the activity lifecycle; subclasses override
 * them.
 */
package com.ck.sdk;

/**
 * 界面生命周期回调
 */
public class ActivityCallbackAdapter {

	public void onPause() {
	}

	public void onResume() {
	}
}
