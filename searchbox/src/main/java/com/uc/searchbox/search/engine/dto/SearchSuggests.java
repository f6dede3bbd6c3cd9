/*
 * Serializable holder for one input suggestion word, filled from the "w" field by
 * GetSearchSuggestTask.
 */
package com.uc.searchbox.search.engine.dto;

import java.io.Serializable;

/**
 * UC搜索输入提示信息
 *
 */
public class SearchSuggests implements Serializable {

    private static final long serialVersionUID = 2639127315423897331L;

    public String showWord;     // 输入显示词

}
