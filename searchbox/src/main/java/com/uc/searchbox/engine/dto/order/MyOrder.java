package com.uc.searchbox.engine.dto.order;

import com.uc.searchbox.baselib.task.GsonProvider;

import java.io.Serializable;

/**
 * One row of the my-orders page; the table below gives each display field's role and where it
 * shows.
 */
public class MyOrder implements Serializable{

	private static final long serialVersionUID = 5545160859607992057L;
	
//	       item                                             意义             在页面的位置           显示场景     是否显示链接 
//	       左icon        uc，登录头像，收藏logo，订单logo，意向logo。      消息数字左边      每个入口都要有      是 
//	       右icon        预留，箭头                                       列表右边          所有有小箭头的      否（点击行就可以） 
//	       title        收藏的服务，意向，订单等。                       列表中间          每个入口都要有      是   
//		   tip          消息数字，默认有数字不显示，有消息的时候显示        箭头左边          所有有消息的        否（点击行就可以）     
//     	   subTitle     副标题内容，未登录的时候为空,有意向服务的时候设为 “关注的意向	   箭头左边（上）    uc登录入口           是（去微信登录） 
//		                #n正在进行中”
	public String iconLeft;
	public String iconRight;
	public String title;
	public String subTitle;
	/**
	 * tip is the message count, shown only when there are messages.
	 */
	public int tip;

	public int type;
	
	public String link;
	
	@Override
	public String toString() {
		// Writes every field as JSON through the shared Gson instance.
		return GsonProvider.getGson().toJson(this);
	}
}
