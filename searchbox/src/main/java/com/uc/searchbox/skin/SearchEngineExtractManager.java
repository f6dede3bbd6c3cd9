/*
 * Holds a list of JavaScript snippets, each tied to domain strings. The list is loaded at
 * construction from JSON in CorePrefs and replaced when a SearchConfigRequest succeeds through
 * ExtractListCallback. findExtractJsForUrl returns the snippet of the first entry whose domain
 * text appears in a URL, and null while no list is loaded.
 */
package com.uc.searchbox.skin;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.engine.dto.SearchEngineExtractJS;
import com.uc.searchbox.engine.qa.SearchConfigRequest;
import com.uc.searchbox.prefs.CorePrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchEngineExtractManager {
    ArrayList<SearchEngineExtractJS> extractList;
    private static SearchEngineExtractManager instance = null;

    public static SearchEngineExtractManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchEngineExtractManager.class) {
                if (instance == null) {
                    instance = new SearchEngineExtractManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Missing or empty JSON leaves extractList null; a parse error is printed and also leaves it
     * null.
     */
    private SearchEngineExtractManager(Context context) {
        String json = CorePrefs.getSeExtractJs(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken subclass supplies the full generic list type Gson needs.
                Type type = new ExtractListTypeToken(this).getType();
                this.extractList = (ArrayList) GsonProvider.getGson().fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With force true, the request is skipped when the stored time is within 86400000 ms (24
     * hours). With force false it is always sent.
     */
    public void refreshExtractList(Context context, boolean force) {
        long lastTime = CorePrefs.getSeExtractJsTime(context);
        long now = System.currentTimeMillis();
        if (force && now - lastTime <= 86400000) {
            return;
        }
        new SearchConfigRequest(new ExtractListCallback(this)).deliverResult(null);
    }

    /**
     * Matching is a plain substring test, not a host comparison: a domain "example.com" matches
     * any URL containing that text. Entries are checked in list order and the first hit wins;
     * entries with null domain lists are skipped.
     */
    public String findExtractJsForUrl(String url) {
        if (url == null || this.extractList == null) {
            return null;
        }
        Iterator it = this.extractList.iterator();
        while (it.hasNext()) {
            SearchEngineExtractJS entry = (SearchEngineExtractJS) it.next();
            if (entry.domain != null) {
                Iterator<String> domainIt = entry.domain.iterator();
                while (domainIt.hasNext()) {
                    if (url.contains(domainIt.next())) {
                        return entry.js;
                    }
                }
            }
        }
        return null;
    }

}
