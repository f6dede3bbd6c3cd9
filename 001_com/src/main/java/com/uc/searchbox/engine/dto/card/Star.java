package com.uc.searchbox.engine.dto.card;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class Star extends ICard {
	private static final long serialVersionUID = -6314720608931281333L;

	/**
	 * Each list may be null when not filled, so check it before iterating.
	 */
	@c("smapp_news_field")
	public List<StarNews> starNewsList;
	@c("image_result_field")
	public List<StarPic> starPicList;
	@c("smstars_schedule_field")
	public List<StarTrip> starTripList;

	@c("name_field")
	public String starName;
	@c("img_field")
	public String starThumbnail;
	@c("smapp_detail_url")
	public String starUrl;
	@c("more_pic_field")
	public String starMorePicLink;

	public Star() {
		super(500001);
	}

	/**
	 * SubscribeCards is Serializable and holds Star lists, so these nested element types must stay
	 * Serializable.
	 */
	public static class StarNews implements Serializable {
		private static final long serialVersionUID = -3092812800230066409L;
		@c("title")
		public String title;
		@c("url")
		public String url;
		@c("image")
		public String thumbnailURL;
		@c("host")
		public String source;
		@c("time")
		public String time;
	}

	public static class StarPic implements Serializable {
		private static final long serialVersionUID = 9094976644805089077L;

		@c("thumbnail")
		public String url;
		@c("thumbnailUrl")
		public String link;
	}

	public static class StarTrip implements Serializable {
		private static final long serialVersionUID = -5884331010598053729L;
		@c("date")
		public String date;
		@c("place")
		public String location;
		@c("name")
		public String title;
		@c("type")
		public String type;
		@c("url")
		public String url;
		@c("timestamp")
		public String time;
	}
}
