/*
 * Serializable pair of a city's name and code, both strings, held in Province.subList.
 */
package com.uc.searchbox.lifeservice.engine.dto.lbs;

import java.io.Serializable;

public class City implements Serializable{

    private static final long serialVersionUID = 4393505400482094073L;
    
    public String name;
    
    public String code;
}
