/*
 * One service category with its logos for both states, sort order, open and hot flags, timestamps
 * and a list of child Tag entries.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable{ //分类
	
	private static final long serialVersionUID = -2254145514616940496L;
	
	public int categoryId;			//id
	public String categoryName;		//名称
	public boolean categoryOpen;	//是否开启
	public int categoryType;		//服务分类类型
	public int categorySort;		//排序
	public boolean categoryHot;		//是否热门
	public String categoryLogo;		//未选中状态logo
	public String categoryLogoPressed;//选中状态logo
	public long createTime;			//创建时间
	public long updateTime;			//更新时间
	public ArrayList<Tag> tag;      //标签列表
	/**
	 * Starts false on each new instance.
	 */
	public boolean isSelected = false;
}
