/*
 * Mutable fields for the look of the login back button, as returned by getBackButtonStyle.
 */
package com.ali.user.mobile.common.api;

/**
 * Sizes are in dp.
 */
public class BackButtonStyle {
    public int background;
    public int textColor;
    public float textSize;
    public float paddingLeft;
    public float layoutHeight;
}
