/*
 * Holds one article entry: a title, two URLs, an image string, a recoid, thumbnails, an item type
 * and text content, plus a list of pictures derived from the image string. The picture list is
 * built lazily: the first getPicList call with a non-empty articleImage and nothing cached passes
 * articleImage to CardDataParser.parsePictures and keeps whatever it returns. Later calls reuse
 * that list until setPicList replaces it.
 */
package com.uc.searchbox.engine.dto;

import android.text.TextUtils;

import com.uc.searchbox.card.CardDataParser;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
	private static final long serialVersionUID = 911348504114288503L;
	private String articleTitle;
	private String originalUrl;
	private String url;
	private String articleImage;
	private String recoid;
	private String thumbnails;
	private Integer itemType;
    public static final int CARD_TYPE_HUMOR = 3;
	public static final int CARD_TYPE_PIC = 2;
	private String content;
	private List<Picture> picList;


	public Article() {
	}

	/**
	 * Leaves picList null, so the first getPicList call builds it from articleImage.
	 */
	public Article(String articleTitle, String originalUrl, String url, String articleImage, String recoid, String thumbnails, Integer itemType, String content) {
		this.articleTitle = articleTitle;
		this.originalUrl = originalUrl;
		this.url = url;
		this.articleImage = articleImage;
		this.recoid = recoid;
		this.thumbnails = thumbnails;
		this.itemType = itemType;
		this.content = content;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getArticleImage() {
		return articleImage;
	}

	public void setArticleImage(String articleImage) {
		this.articleImage = articleImage;
	}

	public String getRecoid() {
		return recoid;
	}

	public void setRecoid(String recoid) {
		this.recoid = recoid;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public List<Picture> getPicList() {
		// Parses only when articleImage is non-empty and no list is cached. A null from the parser
		// leaves picList null, so the next call parses again. A list given through setPicList is
		// never overwritten here, and changing articleImage after a parse does not refresh the
		// cached list.
		if (!TextUtils.isEmpty(articleImage) && picList == null ){
			picList = CardDataParser.parsePictures(articleImage,null);
		}
		return picList;
	}

	public String getContent() {
		return content;
	}

	public void setPicList(List<Picture> picList) {
		this.picList = picList;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
