package com.ck.sdk.bean;

/**
 * 用户扩展数据
 */
public class UserExtraData {
}
