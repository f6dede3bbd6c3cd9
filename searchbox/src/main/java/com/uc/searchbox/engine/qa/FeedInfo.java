/*
 * Read-only holder of one feed's comment count, zan count, sale link and comment URL. Only code in
 * this package can construct it, and FeedInfoRequest builds it from a reply.
 */
package com.uc.searchbox.engine.qa;

public class FeedInfo {
	private int commentNum = 0;
	private int zanNum = 0;
	
	private String saleLink = "";
	private String commentUrl = "";
	
	FeedInfo(int commentNum, int zanNum, String saleLink, String commentUrl) {
		this.commentNum = commentNum;
		this.zanNum = zanNum;
		this.saleLink = saleLink;
		this.commentUrl = commentUrl;
	}
	
	public int getZanNum() {
		return this.zanNum;
	}
	
	public int getCommentNum() {
		return this.commentNum;
	}

	public String getSaleLink() {
		return this.saleLink;
	}
	
	public String getCommentUrl() {
		return this.commentUrl;
	}

}
