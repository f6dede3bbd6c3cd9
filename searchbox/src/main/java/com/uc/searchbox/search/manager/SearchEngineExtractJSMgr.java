/*
 * Holds a list of extraction scripts, each tied to a set of domain strings. The list is parsed
 * from stored JSON when the singleton is built and replaced whenever a fetch by GetSEExtractJSTask
 * succeeds. getExtractJS gives the script of the first entry whose domain appears anywhere in a
 * URL. pullSearchEngineExtractJS either fetches unconditionally or, when asked, only after more
 * than a day has passed since the stored check time.
 */
package com.uc.searchbox.search.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.baselib.task.Failure;
import com.uc.searchbox.baselib.task.GsonHelper;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.search.engine.dto.SearchEngineExtractJS;
import com.uc.searchbox.search.engine.task.GetSEExtractJSTask;
import com.uc.searchbox.search.preference.CorePreference;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchEngineExtractJSMgr {
	private static SearchEngineExtractJSMgr S_INSTANCE = null;
	ArrayList<SearchEngineExtractJS> mJsList;

	public static SearchEngineExtractJSMgr getInstance(Context ctx) {
		if (S_INSTANCE == null) {
			synchronized (SearchEngineExtractJSMgr.class) {
				if (S_INSTANCE == null) {
					S_INSTANCE = new SearchEngineExtractJSMgr(ctx);
				}
			}
		}
		return S_INSTANCE;
	}

	/**
	 * An empty preference or a JSON parse failure leaves mJsList null, so getExtractJS returns
	 * null until a pull succeeds.
	 */
	private SearchEngineExtractJSMgr(Context ctx) {
		String str_js = CorePreference.getSEExtractJS(ctx);
		if (!TextUtils.isEmpty(str_js)) {
			try {
				Gson gson = GsonHelper.GetCommonGson();
				Type type = new TypeToken<ArrayList<SearchEngineExtractJS>>() {
				}.getType();
				mJsList = (ArrayList<SearchEngineExtractJS>) gson.fromJson(
						str_js, type);
			} catch (Exception e) {

			}
		}
	}

	public String getExtractJS(String url) {
		if (url != null && mJsList != null) {
			for (SearchEngineExtractJS se : mJsList) {
				if (se.domain != null) {
					for (String domain : se.domain) {
						if (url.contains(domain)) {
							return se.js;
						}
					}
				}
			}
		}

		return null;
	}

	public void pullSearchEngineExtractJS(Context ctx, boolean onlyOneDay) {
		// The stored check time is only read here, never updated.
		long lastCheckTime = CorePreference.getSEJSCheckTime(ctx);
		long currentTime = System.currentTimeMillis();
		// onlyOneDay false forces the fetch. Otherwise more than 86,400,000 ms must have passed
		// since the stored check time.
		if (!onlyOneDay || (currentTime - lastCheckTime) > 24 * 3600 * 1000) {
			// > 1 day
			GetSEExtractJSTask task = new GetSEExtractJSTask(
					new TaskCallback<ArrayList<SearchEngineExtractJS>>() {

						@Override
						public void onFailure(Failure failure) {
						}

						@Override
						public void onSuccess(
								ArrayList<SearchEngineExtractJS> result) {
							// A successful result replaces the in-memory list; a failure keeps the
							// old one.
							mJsList = result;
						}
					});
			task.execute(null);
		}
	}
}
