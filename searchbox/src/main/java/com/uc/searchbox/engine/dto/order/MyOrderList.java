/*
 * A pageable list of MyOrder entries inherited from PageListDto, plus a free-form tag string.
 */
package com.uc.searchbox.engine.dto.order;

import com.uc.searchbox.engine.dto.account.PageListDto;

public class MyOrderList extends PageListDto<MyOrder>{
	
	private static final long serialVersionUID = -1680684170413026347L;
	public String tag;

}
