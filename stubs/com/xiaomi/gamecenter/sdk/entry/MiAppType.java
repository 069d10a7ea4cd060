package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for Xiaomi game centre's app type (no registry serves the SDK).
 */
public enum MiAppType {
	offline
}
