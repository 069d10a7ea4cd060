/*
 * Immutable success result carrying only the product id, which CKSDKAdapter.onPaySuccess takes
 * from the pay parameters.
 */
package com.ck.sdk;

/**
 * 支付成功结果
 */
public class PayResult {

	private final String productID;

	public PayResult(String productID) {
		this.productID = productID;
	}

	public String getProductID() {
		return productID;
	}

	@Override
	public String toString() {
		return "PayResult{productID=" + productID + "}";
	}
}
