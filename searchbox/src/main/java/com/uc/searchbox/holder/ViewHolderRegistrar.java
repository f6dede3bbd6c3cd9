/*
 * Lets subclasses register a display item class under a category in the shared ViewHolderRegistry.
 */
package com.uc.searchbox.holder;

import com.uc.searchbox.pullrefresh.base.DisplayListItem;

public class ViewHolderRegistrar {

	protected static void reg(
			Class<? extends DisplayListItem> displayItemClazz, String category) {
		ViewHolderRegistry.register(displayItemClazz, category);
	}
}
