/*
 * Gson shape for one search entrance: an integer type, a title, an image URL taken from "img_url",
 * and a target URL.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchEntrances implements Serializable {
	private static final long serialVersionUID = -3464903270845804055L;
	@SerializedName("type")
	public int type;
	@SerializedName("title")
	public String title;
	@SerializedName("img_url")
	public String imgUrl;
	@SerializedName("url")
	public String url;
}
