/*
 * Paged list of Service entries on PageListDto, also carrying two long income totals for yesterday
 * and the current month.
 */
package com.uc.searchbox.lifeservice.engine.dto.service;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

/**
 * 服务列表dto
 */
public class ServiceList extends PageListDto<Service> {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1627928576540505335L;

    public long yesterdayIncome;

    public long thisMonthIncome;
}
