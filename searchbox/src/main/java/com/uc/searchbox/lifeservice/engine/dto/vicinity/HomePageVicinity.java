/*
 * Paged list of Block entries on PageListDto, with the city name and code attached.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

public class HomePageVicinity extends PageListDto<Block> {

    public String cityName;
    public String cityCode;
}
