/*
 * Holds a search card for a person, filled by Gson from the JSON keys named in each SerializedName
 * annotation. Scalar fields give the name, thumbnail and two links, while three lists carry nested
 * news, picture and schedule records.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Star extends ICard {
	private static final long serialVersionUID = -6314720608931281333L;

	/**
	 * Each list may be null when not filled, so check it before iterating.
	 */
	@SerializedName("smapp_news_field")
	public List<StarNews> starNewsList;
	@SerializedName("image_result_field")
	public List<StarPic> starPicList;
	@SerializedName("smstars_schedule_field")
	public List<StarTrip> starTripList;

	@SerializedName("name_field")
	public String starName;
	@SerializedName("img_field")
	public String starThumbnail;
	@SerializedName("smapp_detail_url")
	public String starUrl;
	@SerializedName("more_pic_field")
	public String starMorePicLink;

	/**
	 * Hands ICard the fixed type value 500001.
	 */
	public Star() {
		super(500001);
	}

	/**
	 * SubscribeCards is Serializable and holds Star lists, so these nested element types must stay
	 * Serializable.
	 */
	public static class StarNews implements Serializable {
		private static final long serialVersionUID = -3092812800230066409L;
		@SerializedName("title")
		public String title;
		@SerializedName("url")
		public String url;
		@SerializedName("image")
		public String thumbnailURL;
		/**
		 * The "host" key fills source, just as "image" above fills thumbnailURL.
		 */
		@SerializedName("host")
		public String source;
		@SerializedName("time")
		public String time;
	}

	public static class StarPic implements Serializable {
		private static final long serialVersionUID = 9094976644805089077L;

		/**
		 * The JSON key "thumbnail" fills url, while "thumbnailUrl" fills link, so the Java names
		 * do not mirror the keys.
		 */
		@SerializedName("thumbnail")
		public String url;
		@SerializedName("thumbnailUrl")
		public String link;
	}

	public static class StarTrip implements Serializable {
		private static final long serialVersionUID = -5884331010598053729L;
		@SerializedName("date")
		public String date;
		@SerializedName("place")
		public String location;
		@SerializedName("name")
		public String title;
		@SerializedName("type")
		public String type;
		@SerializedName("url")
		public String url;
		/**
		 * Both date and time arrive as raw strings from separate keys; nothing here parses or
		 * relates them.
		 */
		@SerializedName("timestamp")
		public String time;
	}
}
