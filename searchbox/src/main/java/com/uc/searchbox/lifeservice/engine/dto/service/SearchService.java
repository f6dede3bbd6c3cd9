/*
 * Describes one row in a search list: the word shown and a HistoryType that picks how the row is
 * displayed, with equals and hashCode computed from both fields.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

/**
 * 搜索词
 */
public class SearchService {


    /**
     * 要显示的搜索词标题
     */
    public String searchWord;

    /**
     * 搜索项的展示类型
     */
    public HistoryType historyType;

    /**
     * 搜索历史类型的枚举
     */
    public enum HistoryType {
        HISTORY, CLEAR_HISTORY, SEARCH;

        public static HistoryType get(int position) {
            // Maps an ordinal back to its constant: 0 HISTORY, 1 CLEAR_HISTORY, 2 SEARCH; any
            // other position throws ArrayIndexOutOfBoundsException.
            return values()[position];
        }
    }

    @Override public boolean equals(Object o) {
        if (o instanceof SearchService) {
            SearchService m = (SearchService) o;
            return searchWord.equals(m.searchWord) && historyType.equals(m.historyType);
        }
        return false;
    }

    @Override public int hashCode() {
        int result = searchWord == null ? 0 : searchWord.hashCode();
        return 31 * result + (historyType == null ? 0 : historyType.hashCode());
    }
}
