/*
 * Mutable purchase request that MainActivity.doPay fills and hands to the pay path. Until set,
 * price and buyNum are 0 and the strings are null.
 */
package com.ck.sdk;

/**
 * 支付参数
 */
public class PayParams {

	private String productId;
	private int price;
	private int buyNum;
	private String paySdk;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getPaySdk() {
		return paySdk;
	}

	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}
}
