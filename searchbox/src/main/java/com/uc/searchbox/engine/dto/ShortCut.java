/*
 * Gson shape for a shortcut entry: type and status codes, a title, an image URL, a target URL, and
 * activate_time held as a long.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShortCut implements Serializable {
	private static final long serialVersionUID = 8288723399308403964L;
	@SerializedName("type")
	public int type;
	@SerializedName("status")
	public int status;
	@SerializedName("title")
	public String title;
	@SerializedName("img_url")
	public String image_url;
	@SerializedName("url")
	public String url;
	@SerializedName("activate_time")
	public long activate_time;
}
