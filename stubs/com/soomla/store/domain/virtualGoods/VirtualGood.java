package com.soomla.store.domain.virtualGoods;

/**
 * Stand-in for the billing library's virtual good; the game's catalogue sells none.
 */
public class VirtualGood {
}
