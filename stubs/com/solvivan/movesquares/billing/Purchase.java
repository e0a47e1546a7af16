// Stand-in for a billing purchase: the sku bought and the developer payload sent with it.
package com.solvivan.movesquares.billing;

public final class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
