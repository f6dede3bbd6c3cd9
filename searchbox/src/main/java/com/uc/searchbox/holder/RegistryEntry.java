/*
 * Ties one annotated display item class to a category and uses its HolderRegistration to build
 * holders and number view types. registerCategory fills the category's key-to-index map, and
 * getViewTypeIndex and getCategoryCount read that map, so registration has to happen before those
 * lookups. createHolder does not use the map.
 */
package com.uc.searchbox.holder;

import com.uc.searchbox.holder.creator.HolderCreator;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

class RegistryEntry {
	private HolderRegistration holderAnnotation;
	private String category;

	private RegistryEntry() {
	}

	@SuppressWarnings("unchecked")
	public ViewHolder createHolder(Object object) {
		Class<? extends ViewHolder>[] holders = holderAnnotation.holders();
		Class<? extends HolderCreator> creator = holderAnnotation.creator();
		ViewHolder holder = null;
		try {
			// A new creator is made by reflection on every call, so it needs an accessible
			// no-argument constructor. Otherwise the exception is printed and null is returned.
			holder = creator.newInstance().create(holders,
					object);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return holder;
	}

	/**
	 * 注册类型，一定必须是继承DisplayListItem
	 */
	public void registerCategory(
			HashMap<String, Map<String, Integer>> registry) {
		Class<? extends ViewHolder>[] holders = holderAnnotation.holders();
		if (registry.containsKey(category)) {
			registerHolders(holders, registry.get(category));
		} else {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			registerHolders(holders, map);
			registry.put(category, map);
		}
	}

	private void registerHolders(Class<? extends ViewHolder>[] holders,
			Map<String, Integer> map) {
		for (int i = 0; i < holders.length; i++) {
			// 每个class和index组成唯一字符串
			String key = holderKey(i, holders[i]);
			// Each key joins the holder's class string with its array position, and its value is
			// map.size() at insertion, so indexes run 0, 1, 2 across every class in the category.
			// A key already present keeps its index: [H1, H2] gives 0 and 1, and a later class
			// listing [H1] first reuses 0.
			if (!map.containsKey(key)) {
				map.put(key, map.size());
			}
		}
	}

	private String holderKey(int index, Class<? extends ViewHolder> holder) {
		return String.format("%s#%d", holder.toString(), index);
	}

	public int getViewTypeIndex(DisplayListItem<?> displayItem,
			HashMap<String, Map<String, Integer>> registry) {
		// Throws ArrayIndexOutOfBoundsException when getViewType() falls outside the holders
		// array.
		Class<? extends ViewHolder> holderType = holderAnnotation.holders()[displayItem
				.getViewType()];
		Map<String, Integer> viewHolders = registry.get(category);
		if (viewHolders != null) {
			Integer intObj = viewHolders.get(holderKey(
					displayItem.getViewType(), holderType));
			// Returns 0 when the category or key was never registered, the same value the first
			// registered key receives.
			return intObj == null ? 0 : intObj.intValue();
		}
		return 0;
	}

	public static int getCategoryCount(String category,
			Map<String, Map<String, Integer>> registry) {
		Map<String, Integer> viewHolders = registry.get(category);
		return viewHolders == null ? 0 : viewHolders.size();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static RegistryEntry forClass(Class<?> clazz, String category) {
		RegistryEntry entry = null;
		if (isRegistrable(clazz)) {
			entry = new RegistryEntry();
			entry.holderAnnotation = clazz.getAnnotation(HolderRegistration.class);
			entry.category = category;
		}

		return entry;
	}

	private static boolean isRegistrable(Class<?> clazz) {
		return clazz == null ? false : clazz
				.isAnnotationPresent(HolderRegistration.class);
	}
}
