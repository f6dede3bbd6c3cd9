package com.uc.searchbox.commonui.share.sina.summary;

/**
 * Builds the text of a Weibo post from the shared title and summary.
 */
public interface SummaryHelper {
    String buildSummary(String title, String summary);
}
