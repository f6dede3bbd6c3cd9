/*
 * Captures the generic type JsonResponse<Object> for Gson; owner is stored but never read here.
 */
package com.uc.searchbox.baselib.task;

import com.google.gson.reflect.TypeToken;

class ResponseTypeToken extends TypeToken<JsonResponse<Object>> {
	final JsonTask owner;

	ResponseTypeToken(JsonTask owner) {
		super();
		this.owner = owner;
	}
}
