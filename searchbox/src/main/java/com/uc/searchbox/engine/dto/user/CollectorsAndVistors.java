/*
 * Bundles two pageable lists, one of Collector and one of Visitor, in a single serializable
 * object.
 */
package com.uc.searchbox.engine.dto.user;

import com.uc.searchbox.engine.dto.account.PageListDto;

import java.io.Serializable;

public class CollectorsAndVistors implements Serializable{
	
	private static final long serialVersionUID = 8679003308619659805L;
	public PageListDto<Collector> collectors;   //收藏用户
	public PageListDto<Visitor> visitors;         //浏览用户

}
