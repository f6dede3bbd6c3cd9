package com.uc.searchbox.commonui.share.sina.summary;

import android.text.TextUtils;

/**
 * The title, then the summary after a space; either may be missing.
 */
public class DefaultSummaryHelper implements SummaryHelper {

    @Override
    public String buildSummary(String title, String summary) {
        if (TextUtils.isEmpty(title)) {
            return summary;
        }
        return TextUtils.isEmpty(summary) ? title : title + " " + summary;
    }
}
