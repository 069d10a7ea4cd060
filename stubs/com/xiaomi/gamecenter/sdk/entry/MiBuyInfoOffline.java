package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for Xiaomi game centre's offline order (no registry serves the SDK).
 */
public class MiBuyInfoOffline {

	private String cpOrderId, productCode;
	private int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
