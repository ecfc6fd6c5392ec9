package org.JR.jewels_worlds;

import com.soomla.store.IStoreAssets;
import com.soomla.store.domain.VirtualCategory;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;
import com.soomla.store.purchaseTypes.PurchaseWithMarket;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Store catalogue of one currency, gems, and four market-bought gem packs.
 */
public class JewelsStoreAsset implements IStoreAssets {
	
	/** Static Final members **/
    public static final String BAG_OF_GEMS_ID = "bag_of_gems_v3";
    /**
     * These ids double as the market product ids in each PurchaseWithMarket, so they must match
     * the products configured in the market.
     */
    public static final String PILE_OF_GEMS_ID = "pile_of_gems_v3";
    public static final String SACK_OF_GEMS_ID = "sack_of_gems_v3";
    public static final String CHEST_OF_GEMS_ID = "chest_of_gems_v3";
	
	public static final String GEMS_ITEM_ID = "gems";

    /**
     * The category lists the pack item ids; a pack added below also needs its id here.
     */
    public static final VirtualCategory GENERAL_CATEGORY = new VirtualCategory("General", new ArrayList<>(Arrays.asList(
    		PILE_OF_GEMS_ID, BAG_OF_GEMS_ID, SACK_OF_GEMS_ID, CHEST_OF_GEMS_ID
    )));
    
    /** Virtual Currency Packs **/
    public static final VirtualCurrencyPack PILE_OF_GEMS = new VirtualCurrencyPack(
            "Pile of gems", // name
            "50 gems", // description
            PILE_OF_GEMS_ID, // item id
            50, // number of currencies in the pack
            GEMS_ITEM_ID, // the id of the currency associated with this pack
            new PurchaseWithMarket(PILE_OF_GEMS_ID, 2.99));

    /**
     * All packs share the display name "Pile of gems" and description "50 gems"; only the id, gem
     * count and price differ.
     */
    public static final VirtualCurrencyPack BAG_OF_GEMS = new VirtualCurrencyPack(
            "Pile of gems", // name
            "50 gems", // description
            BAG_OF_GEMS_ID, // item id
            200, // number of currencies in the pack
            GEMS_ITEM_ID, // the id of the currency associated with this pack
            new PurchaseWithMarket(BAG_OF_GEMS_ID, 9.99));

    public static final VirtualCurrencyPack SACK_OF_GEMS = new VirtualCurrencyPack(
            "Pile of gems", // name
            "50 gems", // description
            SACK_OF_GEMS_ID, // item id
            500, // number of currencies in the pack
            GEMS_ITEM_ID, // the id of the currency associated with this pack
            new PurchaseWithMarket(SACK_OF_GEMS_ID, 19.99));

    public static final VirtualCurrencyPack CHEST_OF_GEMS = new VirtualCurrencyPack(
            "Pile of gems", // name
            "50 gems", // description
            CHEST_OF_GEMS_ID, // item id
            2000, // number of currencies in the pack
            GEMS_ITEM_ID, // the id of the currency associated with this pack
            new PurchaseWithMarket(CHEST_OF_GEMS_ID, 29.99));
	
	/** Virtual Currencies **/
	public static final VirtualCurrency GEMS = new VirtualCurrency("gems", "", GEMS_ITEM_ID);
	
	
	

	/**
	 * Store asset version reported to the store library; the catalogue it describes is the one
	 * defined above.
	 */
	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public VirtualCurrency[] getCurrencies() {
            return new VirtualCurrency[]{GEMS};
	}

	@Override
	public VirtualGood[] getGoods() {
		return new VirtualGood[0];
	}

	@Override
	public VirtualCurrencyPack[] getCurrencyPacks() {
            return new VirtualCurrencyPack[]{PILE_OF_GEMS, BAG_OF_GEMS, SACK_OF_GEMS, CHEST_OF_GEMS};
	}

	@Override
	public VirtualCategory[] getCategories() {
            return new VirtualCategory[]{GENERAL_CATEGORY};
	}

}
