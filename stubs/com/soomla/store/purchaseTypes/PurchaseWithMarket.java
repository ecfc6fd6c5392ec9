package com.soomla.store.purchaseTypes;

/**
 * Stand-in for the billing library's market purchase type: a market product id and its price.
 */
public class PurchaseWithMarket {
	private final String productId;

	/**
	 * The price is dropped here, unlike in the library.
	 */
	public PurchaseWithMarket(String productId, double price) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
