/*
 * A pageable list of Service entries that also carries yesterday's and this month's income totals
 * as longs.
 */
package com.uc.searchbox.engine.dto.service;

import com.uc.searchbox.engine.dto.account.PageListDto;

public class ServiceList extends PageListDto<Service> {
	private static final long serialVersionUID = -1627928576540505335L;

	public long yesterdayIncome;   //昨日收入
	public long thisMonthIncome;   //本月收入
}
