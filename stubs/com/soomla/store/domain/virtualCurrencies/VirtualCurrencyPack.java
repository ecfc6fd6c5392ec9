package com.soomla.store.domain.virtualCurrencies;

import com.soomla.store.purchaseTypes.PurchaseWithMarket;

/**
 * Stand-in for the billing library's currency pack: an amount of one currency sold on the market.
 */
public class VirtualCurrencyPack {
	private final int currencyAmount;
	private final PurchaseWithMarket purchaseType;

	/**
	 * The other arguments are dropped, unlike in the library.
	 */
	public VirtualCurrencyPack(String name, String description, String itemId, int currencyAmount,
			String currencyItemId, PurchaseWithMarket purchaseType) {
		this.currencyAmount = currencyAmount;
		this.purchaseType = purchaseType;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public PurchaseWithMarket getPurchaseType() {
		return purchaseType;
	}
}
