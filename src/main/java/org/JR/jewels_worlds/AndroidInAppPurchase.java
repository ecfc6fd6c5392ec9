package org.JR.jewels_worlds;

import com.soomla.store.Store;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;

import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.InAppPurchasePlatformResolver;
import org.JR.jewels_worlds.tools.SaverTool;

/**
 * Android side of the gem store on the billing library; every completed purchase adds its gems
 * and removes ads.
 */
public class AndroidInAppPurchase implements InAppPurchasePlatformResolver, Store.PurchaseListener {

	/** Pack ids in the order of the store's buttons: pile, bag, sack and chest of gems. */
	private static final String[] PACK_IDS = {JewelsStoreAsset.PILE_OF_GEMS_ID, JewelsStoreAsset.BAG_OF_GEMS_ID,
			JewelsStoreAsset.SACK_OF_GEMS_ID, JewelsStoreAsset.CHEST_OF_GEMS_ID};

	public AndroidInAppPurchase(MainActivity activity) {
	}

	@Override
	public void initialize() {
		Store.initialize(new JewelsStoreAsset(), this);
	}

	@Override
	public void openStore(int type) {
		// The type indexes PACK_IDS from 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException. Type 1 is the bag of gems.
		Store.buyWithMarket(PACK_IDS[type]);
	}

	@Override
	public void storeClosing() {
		Store.closeBilling();
	}

	@Override
	public void storeOpening() {
		Store.openBilling();
	}

	@Override
	public void exitApp() {
		Store.close();
	}

	@Override
	public void onPurchase(VirtualCurrencyPack pack, boolean paid) {
		// A purchase that isn't paid changes nothing.
		if (paid) {
			// Adds to the saved amount, e.g. 0 + 200 = 200 for a bag.
			SaverTool.getInstance().saveGemAmount(SaverTool.getInstance().getGemAmount() + pack.getCurrencyAmount());
			SaverTool.getInstance().saveAdFree(true);
			// The banner goes at once; the saved ad-free flag keeps later show calls from bringing
			// it back.
			AdvertisingTool.getPlatformResolver().hideBanner();
		}
	}
}
