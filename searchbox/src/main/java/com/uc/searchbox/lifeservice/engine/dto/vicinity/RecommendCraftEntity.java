/*
 * Paged list of RecommendBlock entries on PageListDto, carrying the city name and city code as
 * extra strings.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

public class RecommendCraftEntity extends PageListDto<RecommendBlock> {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 8728489744489434404L;
    public String cityName;
    public String cityCode;
}
