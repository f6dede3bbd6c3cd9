/*
 * Lazily builds one shared default Gson, using double-checked locking on a volatile field so other
 * threads see the fully built instance.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

	private static volatile Gson gson;

	public GsonProvider() {
	}

	public static Gson getInstance() {
		return getGson();
	}

	public static Gson getGson() {
		if (gson == null) {
			synchronized (GsonProvider.class) {
				if (gson == null) {
					gson = new GsonBuilder().create();
				}
			}
		}
		return gson;
	}
}
