package com.soomla.store;

import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;

/**
 * Stand-in for the billing library's store entry point. No market can be reached here, so every
 * purchase answers unpaid; only a test's own call to payNextPurchase() makes the next one pay.
 */
public final class Store {

	public interface PurchaseListener {
		void onPurchase(VirtualCurrencyPack pack, boolean paid);
	}

	private static IStoreAssets assets;
	private static PurchaseListener listener;
	private static boolean billingOpen = false;
	private static boolean payNext = false;

	private Store() {
	}

	public static void initialize(IStoreAssets storeAssets, PurchaseListener purchaseListener) {
		assets = storeAssets;
		listener = purchaseListener;
	}

	public static void openBilling() {
		billingOpen = true;
	}

	public static void closeBilling() {
		billingOpen = false;
	}

	/** Buys the pack sold under productId; it is paid only while billing is open. */
	public static void buyWithMarket(String productId) {
		for (VirtualCurrencyPack pack : assets.getCurrencyPacks()) {
			if (pack.getPurchaseType().getProductId().equals(productId)) {
				boolean paid = billingOpen && payNext;
				payNext = false;
				listener.onPurchase(pack, paid);
			}
		}
	}

	/** For tests only: the market pays for the next purchase. */
	public static void payNextPurchase() {
		payNext = true;
	}

	public static void close() {
		closeBilling();
		assets = null;
		listener = null;
	}
}
