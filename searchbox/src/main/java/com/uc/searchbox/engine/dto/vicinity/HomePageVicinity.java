/*
 * A pageable list of Block cards tagged with a city code and city name.
 */
package com.uc.searchbox.engine.dto.vicinity;

import com.uc.searchbox.engine.dto.account.PageListDto;

public class HomePageVicinity extends PageListDto<Block>{

	public String cityCode;
	public String cityName;

}
