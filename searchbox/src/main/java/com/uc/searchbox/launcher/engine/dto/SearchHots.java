/*
 * Serializable record of one hot-search item: an int hot value and two strings.
 */
package com.uc.searchbox.launcher.engine.dto;

import java.io.Serializable;

public class SearchHots implements Serializable {
    private static final long serialVersionUID = -6891037331301522218L;
    public int hot;
    public String qWord;
    public String showWord;
}
