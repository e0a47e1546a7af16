// Stand-in for the store details of a sku: only its price.
package com.solvivan.movesquares.billing;

public final class SkuDetails {
	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
