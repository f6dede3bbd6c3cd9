/*
 * Lets page script record novel reading history: the JSON string is parsed into a NovelHistory and
 * stored in NovelHistoryCache, with title and author identifying the entry.
 */
package com.uc.searchbox.browser.callbacks;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.db.cache.NovelHistoryCache;
import com.uc.searchbox.db.model.NovelHistory;

public class NovelHistoryJavaScript {
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void saveHistory(String params) {
        try {
            if (AppState.isDebugEnabled())
                Logger.debug("NovelHistoryJavaScript", (new StringBuilder()).append("saveHistory---history=").append(params).toString());
            Gson gson = GsonProvider.getGson();
            NovelHistory saveHistory = gson.fromJson(params, NovelHistory.class);

            // An existing title and author pair is updated in place by copying the stored row's id
            // onto the parsed object; otherwise a new row is saved. exists and find are separate
            // lookups, so find must succeed whenever exists did.
            if (NovelHistoryCache.getInstance().exists(saveHistory.getTitle(), saveHistory.getAuthor())) {
                if (AppState.isDebugEnabled())
                    Logger.debug("NovelHistoryJavaScript", "update db");
                saveHistory.setId(NovelHistoryCache.getInstance().find(saveHistory.getTitle(), saveHistory.getAuthor()).getId());
                NovelHistoryCache.getInstance().update(saveHistory);
            } else {
                if (AppState.isDebugEnabled())
                    Logger.debug("NovelHistoryJavaScript", "insert db");
                NovelHistoryCache.getInstance().save(saveHistory);
            }
        } catch (Exception e) {
            // Malformed JSON or any cache failure is printed and dropped, and the page gets no
            // result either way.
            e.printStackTrace();
        }
    }
}
