// Stand-in for Xiaomi's game-centre SDK: one offline purchase.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOffline {
	private String cpOrderId;
	private String productCode;
	private int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
