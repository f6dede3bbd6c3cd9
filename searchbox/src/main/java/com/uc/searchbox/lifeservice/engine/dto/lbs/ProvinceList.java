/*
 * Serializable wrapper around a List of Province, forming a province-then-city hierarchy.
 */
package com.uc.searchbox.lifeservice.engine.dto.lbs;

import java.io.Serializable;
import java.util.List;

public class ProvinceList implements Serializable{

    private static final long serialVersionUID = -879240707392150209L;
    
    public List<Province> list;
}
