package com.ck.sdk;

/**
 * 登录结果
 */
public class LoginResult {
}
