/*
 * A plain mutable holder: each field has a getter and a setter with no checks, so any field stays
 * null until it is set.
 */
package com.uc.searchbox.engine.dto;

/**
 * A local notification: its ticker, title, text, image and the link it opens.
 */
public class NotifyContent {
	private String ticker;
	private String title;
	private String content;
	/**
	 * Holds the image address as a string only; nothing here loads the image.
	 */
	private String imgUrl;
	private String link;

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
