package com.uc.searchbox.lifeservice.im.util;

/**
 * Another name under which callers reach UiUtils.
 */
public class ActivityUtils extends UiUtils {
}
