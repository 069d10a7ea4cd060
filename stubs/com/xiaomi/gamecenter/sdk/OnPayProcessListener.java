package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi game centre's pay listener (no registry serves the SDK).
 */
public interface OnPayProcessListener {

	void finishPayProcess(int code);
}
