/*
 * Immutable init outcome; the no-argument constructor means switching accounts is not supported.
 */
package com.ck.sdk;

/**
 * 初始化结果
 */
public class InitResult {

	private final boolean supportSwitchAccount;

	public InitResult() {
		this(false);
	}

	public InitResult(boolean supportSwitchAccount) {
		this.supportSwitchAccount = supportSwitchAccount;
	}
}
