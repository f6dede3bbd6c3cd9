/*
 * A recommendation card with a type, title, a list of Service objects and Content items; unlike
 * Block it has no Local and no nested blocks.
 */
package com.uc.searchbox.engine.dto.vicinity;

import com.uc.searchbox.engine.dto.service.Service;

import java.io.Serializable;
import java.util.List;

public class RecommendBlock implements Serializable{

	private static final long serialVersionUID = 4136041516811217986L;
	/*	type 卡片的类型
	 *  1、天气
		2、服务/周边栏的最热组件	
		3、特殊推荐组件
	
		title：卡片标题，在home_page类型为3时，作为楼层标题在列表显示
	*/
	public int type;
	public String title;
	public List<Service> recommends;
	public List<Content> contents;


}
