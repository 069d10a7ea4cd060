package com.ck.sdk.bean;

/**
 * 服务器下单请求
 */
public class RequestBean {
}
