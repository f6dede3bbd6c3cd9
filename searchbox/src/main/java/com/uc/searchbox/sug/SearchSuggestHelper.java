/*
 * Keeps search history as one pipe-separated string in CorePrefs, newest first, and turns that
 * string and the clipboard into SearchSuggests entries for the suggestion list. saveSearchHistory
 * and removeSearchHistory each read the whole string, edit the split slots and write it back.
 * hasSearchHistory and getHistorySuggests read it back and skip blank slots. getClipboardSuggest
 * offers the clipboard text only while it differs from the value last stored by saveClipboardWord,
 * so saving that value stops the same text from being offered again.
 */
package com.uc.searchbox.sug;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.ClipboardUtils;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.engine.dto.SearchSuggests;
import com.uc.searchbox.prefs.CorePrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestHelper {
    /**
     * Applies only when reading in getHistorySuggests; saveSearchHistory does not cut the stored
     * string to this size.
     */
    private static int maxHistorySize=10;

    public static void saveSearchHistory(String query, Context context) {
        // While the history switch is off, nothing is recorded.
        if (!CorePrefs.isShowSearchHistorySwitch(context)) return;
        if (!TextUtils.isEmpty(query)) {
            String history = CorePrefs.getSearchHistory(context.getApplicationContext());
            // split takes a regex, so the pipe is escaped, and trailing empty strings are dropped,
            // so the trailing separator adds no extra slot.
            String[] histories = history.split("\\|");
            for (int i = 0; i < histories.length; i++) {
                if (histories[i].equals(query)) {
                    // An earlier copy of the query becomes a single space instead of being
                    // removed, so each query is kept once; readers treat whitespace-only slots as
                    // empty.
                    histories[i] = " ";
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (String hi : histories) {
                stringBuilder.append(hi);
                stringBuilder.append("|");
            }
            // The new query goes first. Example: stored "a|b|" and query "b" gives slots [a, " "],
            // then "a| |", then the result "b|a| |".
            history = query + "|" + stringBuilder.toString();
            CorePrefs.setSearchHistory(context.getApplicationContext(),history);
        }
    }

    public static void removeSearchHistory(String historyItem,Context context) {
        if(!TextUtils.isEmpty(historyItem)){
            String history = CorePrefs.getSearchHistory(context.getApplicationContext());
            if (!TextUtils.isEmpty(history)){
                String[] histories = history.split("\\|");
                for (int i=0;i<histories.length;i++){
                    if (histories[i].equals(historyItem)){
                        // Matching slots are blanked and then skipped below, so the item is
                        // removed outright. Other empty slots are dropped too, but single-space
                        // placeholders stay because TextUtils.isEmpty checks only length.
                        histories[i] = "";
                    }
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (String hi : histories) {
                    if (!TextUtils.isEmpty(hi)){
                        stringBuilder.append(hi);
                        stringBuilder.append("|");
                    }
                }
                CorePrefs.setSearchHistory(context.getApplicationContext(),stringBuilder.toString());
            }

        }
    }


    public static boolean hasSearchHistory() {
        String history = CorePrefs.getSearchHistory(AppState.getAppContext());
        // An empty string means no history. A string holding only placeholders, such as " | |",
        // also returns false, because every slot is checked after trimming.
        if (history.length() == 0) {
            return false;
        } else {
            String[] histories = history.split("\\|");
            for (String saveHistory : histories) {
                if (!saveHistory.trim().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }


    public static SearchSuggests getClipboardSuggest(Context context) {
        SearchSuggests searchSuggests = null;
        String clipboardText = ClipboardUtils.getClipboardText();
        String clipboardContent = CorePrefs.getClipboardContent(context);
        // A suggestion is made only when the clipboard has text that differs from the content
        // saved by saveClipboardWord, or nothing was saved; otherwise null is returned.
        if (!TextUtils.isEmpty(clipboardText)&&(clipboardContent==null||!clipboardText.equals(clipboardContent))) {
            String showWord;
            // Text that UrlUtils can parse gets the URL label and any other text gets the search
            // label; both labels embed the clipboard text.
            if (UrlUtils.parseUrl(clipboardText)!=null){
                showWord=context.getString(R.string.clipboard_url_label,clipboardText);
            }else {
                showWord=context.getString(R.string.clipboard_search_label,clipboardText);
            }
            searchSuggests = new SearchSuggests();
            searchSuggests.searchWord = clipboardText;
            searchSuggests.showWord = showWord;
            searchSuggests.type = SearchSuggests.SuggestType.CLIPBOARD;
        }
        return searchSuggests;
    }

    public static void saveClipboardWord(Context context){
        // Stores the current clipboard text so getClipboardSuggest stops offering it until the
        // clipboard changes.
        CorePrefs.setClipboardContent(context,ClipboardUtils.getClipboardText());
    }


    /**
     * 获取历史搜索列表
     */
    public static List<SearchSuggests> getHistorySuggests(Context context, boolean clearMenu) {
        List<SearchSuggests> historySuggests = new ArrayList<>();
        String history = CorePrefs.getSearchHistory(context);
        if (history.length() == 0) {
            return historySuggests;
        } else {
            String[] histories = history.split("\\|");
            for (String saveHistory : histories) {
                // Stops after maxHistorySize real entries; blank placeholders do not count, so "a|
                // |b|c" yields a, b and c.
                if (historySuggests.size() >= maxHistorySize) {
                    break;
                } else {
                    if (!saveHistory.trim().isEmpty()) {
                        SearchSuggests HistorySug = new SearchSuggests();
                        HistorySug.showWord = saveHistory;
                        HistorySug.searchWord = saveHistory;
                        HistorySug.type =
                                SearchSuggests.SuggestType.HISTORY;
                        historySuggests.add(HistorySug);
                    }
                }
            }
            // The clear-history entry goes after the history entries whenever the stored string is
            // non-empty, even if every slot turned out blank.
            if (clearMenu){
                SearchSuggests clearHis = new SearchSuggests();
                clearHis.showWord = context.getString(R.string.clean_search_history);
                clearHis.searchWord = context.getString(R.string.clean_search_history);
                clearHis.type = SearchSuggests.SuggestType.CLEAR_HISTORY;
                historySuggests.add(clearHis);
            }
            return historySuggests;
        }
    }
}
