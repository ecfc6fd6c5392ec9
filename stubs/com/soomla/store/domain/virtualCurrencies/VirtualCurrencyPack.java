package com.soomla.store.domain.virtualCurrencies;

import com.soomla.store.purchaseTypes.PurchaseWithMarket;

/**
 * Stand-in for the billing library's currency pack: an amount of one currency sold on the market.
 */
public class VirtualCurrencyPack {
	private final String name;
	private final String description;
	private final String itemId;
	private final int currencyAmount;
	private final String currencyItemId;
	private final PurchaseWithMarket purchaseType;

	public VirtualCurrencyPack(String name, String description, String itemId, int currencyAmount,
			String currencyItemId, PurchaseWithMarket purchaseType) {
		this.name = name;
		this.description = description;
		this.itemId = itemId;
		this.currencyAmount = currencyAmount;
		this.currencyItemId = currencyItemId;
		this.purchaseType = purchaseType;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public PurchaseWithMarket getPurchaseType() {
		return purchaseType;
	}
}
