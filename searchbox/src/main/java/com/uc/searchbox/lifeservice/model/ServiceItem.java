package com.uc.searchbox.lifeservice.model;

import com.uc.searchbox.engine.dto.service.Tag;

/**
 * One row of the category catalog: a header (mType 1) with the category name, or a line (mType 0)
 * of up to three tags.
 */
public class ServiceItem {
    public int mType;
    public String sectionName;
    public Tag firstTag;
    public Tag secondTag;
    public Tag thirdTag;
}
