/*
 * One card item with titles, an image link, a description and jump targets.
 */
package com.uc.searchbox.engine.dto.vicinity;

import java.io.Serializable;

public class Content implements Serializable{

	private static final long serialVersionUID = 7391469143322376138L;

//	title：卡片副标题
	public String title;
	/**
	 * Kept as a String here, unlike the int categoryId in Category and Tag.
	 */
	public String categoryId;
//	img：卡片的图片链接
	public String img;
//	desc：卡片描述
	public String desc;
//	location：跳转地址，跳转到webapp
	public String location;
//	channel：跳转地址，跳转到客户端channel
	public String channel;
//	button_name：另一个标题，显示在detailpage attach button上
	public String button_name;
	public String subtitle;
	public String link;
}
