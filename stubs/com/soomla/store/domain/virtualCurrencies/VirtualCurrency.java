package com.soomla.store.domain.virtualCurrencies;

/**
 * Stand-in for the billing library's currency item.
 */
public class VirtualCurrency {

	/**
	 * Arguments are ignored here; the library's currency keeps them.
	 */
	public VirtualCurrency(String name, String description, String itemId) {
	}
}
