/*
 * Gson-mapped record pairing a list of domain strings with a script string, cached as JSON by
 * GetSEExtractJSTask.
 */
package com.uc.searchbox.search.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提取搜索词的脚本
 *
 */
public class SearchEngineExtractJS implements Serializable {

    @SerializedName("domain")
    public ArrayList<String> domain; // 域名

    @SerializedName("js")
    public String js; // 提取语句

}
