package com.soomla.store.domain.virtualCurrencies;

/**
 * Stand-in for the billing library's currency item.
 */
public class VirtualCurrency {
	private final String name;
	private final String description;
	private final String itemId;

	public VirtualCurrency(String name, String description, String itemId) {
		this.name = name;
		this.description = description;
		this.itemId = itemId;
	}
}
