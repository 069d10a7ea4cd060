/*
 * Abstract base whose subclasses supply a channel login.
 */
package com.ck.sdk;

/**
 * 渠道用户
 */
public abstract class CKUserAdapter {

	public abstract void login();
}
