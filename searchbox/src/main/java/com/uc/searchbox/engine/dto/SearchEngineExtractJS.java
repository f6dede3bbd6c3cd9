/*
 * Gson shape that pairs a script string with the list of domains it belongs to. Both fields are
 * public and stay null when their keys are missing.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 	        "js": {
 *           "domain": [                                                            // js所属domain列表
 *               "www.baidu.com"
 *           ],
 *           "js": "..."                                                            // 具体的js
 *       }
 */
public class SearchEngineExtractJS implements Serializable {
	private static final long serialVersionUID = -4787489517570074736L;
	@SerializedName("domain")
	public ArrayList<String> domain;
	@SerializedName("js")
	public String js;
}
