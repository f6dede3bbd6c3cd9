/*
 * Wraps a plain list of Category objects in one serializable object.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;
import java.util.List;

//标签页面服务分类list
public class CategoryList implements Serializable{
	
	private static final long serialVersionUID = -2254145544616940791L;
	public List<Category> list;
	
}
