/*
 * Records a search word at the front of the "|"-separated history string in CorePreference,
 * blanking any earlier copy so each word appears once.
 */
package com.uc.searchbox.search.sug;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.search.preference.CorePreference;

public class SugUtils {

    /**
     * 存储搜索历史
     *
     * @param keywords 搜索关键字
     */
    public static void saveSearchHistory(String keywords, Context context) {
        if (!TextUtils.isEmpty(keywords)) {
            String searchWords = CorePreference.getSearchWords(context.getApplicationContext());
            String[] searchWordsAll = searchWords.split("\\|");
            for (int i = 0; i < searchWordsAll.length; i++) {
                if (searchWordsAll[i].equals(keywords)) {
                    // Duplicates become a single space rather than being removed; readers skip
                    // blanks. Example: saving b over "a|b|" gives "b|a| |".
                    searchWordsAll[i] = " ";
                }
            }

            StringBuffer saveWords = new StringBuffer();
            for (String str : searchWordsAll) {
                saveWords.append(str).append("|");
            }
            saveWords.insert(0, keywords + "|");
            CorePreference.setSearchWords(context.getApplicationContext(), saveWords.toString());
        }
    }


}
