package com.soomla.store;

import com.soomla.store.domain.VirtualCategory;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;

/**
 * Stand-in for the billing library's catalogue interface: what a game hands to the store.
 */
public interface IStoreAssets {
	int getVersion();
	VirtualCurrency[] getCurrencies();
	VirtualGood[] getGoods();
	VirtualCurrencyPack[] getCurrencyPacks();
	VirtualCategory[] getCategories();
}
