package com.soomla.store.domain;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's category: a named list of item ids.
 */
public class VirtualCategory {

	/**
	 * Arguments are ignored here; the library's category keeps them.
	 */
	public VirtualCategory(String name, ArrayList<String> itemIds) {
	}
}
