/*
 * A pageable list of Order entries with no extra fields.
 */
package com.uc.searchbox.engine.dto.order;

import com.uc.searchbox.engine.dto.account.PageListDto;

public class OrderList extends PageListDto<Order>{

	
	private static final long serialVersionUID = -3575511462028149043L;

}
