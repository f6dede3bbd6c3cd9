/*
 * Static facade over one shared map from category to holder-key indexes. register stores a class's
 * holders through RegistryEntry, and getViewTypeIndex and getCategorySize read that map.
 * createViewHolder builds a holder straight from the item's annotation without consulting the map.
 * Classes without HolderRegistration are skipped on register and yield null or 0 in the other
 * methods.
 */
package com.uc.searchbox.holder;

import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderRegistry {
	private HashMap<String, Map<String, Integer>> registry = new HashMap<String, Map<String, Integer>>();

	ViewHolderRegistry() {
	}

	private static ViewHolderRegistry getInstance() {
		return RegistryHolder.INSTANCE;
	}

	private void registerEntry(Class<? extends DisplayListItem> clazz,
			String category) {
		RegistryEntry entry = RegistryEntry.forClass(clazz, category);
		if (entry == null)
			return;
		entry.registerCategory(registry);
	}

	public static synchronized ViewHolder createViewHolder(
			DisplayListItem<?> displayItem, String category) {
		// A new RegistryEntry is built on each call from the item's runtime class.
		RegistryEntry entry = RegistryEntry.forClass(displayItem.getClass(),
				category);
		if (entry != null) {
			return entry.createHolder(displayItem);
		}

		return null;
	}

	public static int getViewTypeIndex(DisplayListItem<?> displayItem,
			String category) {
		RegistryEntry entry = RegistryEntry.forClass(displayItem.getClass(),
				category);
		return entry == null ? 0 : entry.getViewTypeIndex(displayItem,
				getInstance().registry);
	}

	public static int getCategorySize(String category) {
		return RegistryEntry
				.getCategoryCount(category, getInstance().registry);
	}

	public static void register(
			Class<? extends DisplayListItem> displayItemClazz, String category) {
		getInstance().registerEntry(displayItemClazz, category);
	}
}
