package com.ali.user.mobile.common.api;

/**
 * height is in pixels.
 */
public class TitleBarStyle {
    public int background;
    public int height;
}
