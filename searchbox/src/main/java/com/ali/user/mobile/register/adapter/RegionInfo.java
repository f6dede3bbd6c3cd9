package com.ali.user.mobile.register.adapter;

/**
 * A region and its dialling code; the first region of a letter shows the letter above it.
 */
public class RegionInfo {
    public String mRegionName;
    public String mRegionNumber;
    public String mCharacter;
    public boolean isDisplayLetter;
}
