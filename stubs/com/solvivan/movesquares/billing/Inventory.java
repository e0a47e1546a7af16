// Stand-in for the billing inventory: owned purchases and store details by sku, empty here.
package com.solvivan.movesquares.billing;

import java.util.HashMap;

public final class Inventory {
	private final HashMap purchases = new HashMap();
	private final HashMap skuDetails = new HashMap();

	// Null when the sku is not owned
	public Purchase getPurchase(String sku) {
		return (Purchase) purchases.get(sku);
	}

	// Null when the store gave no details
	public SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) skuDetails.get(sku);
	}
}
