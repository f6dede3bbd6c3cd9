/*
 * Colour and size of a login-page text, such as the one returned by getTitleStyle.
 */
package com.ali.user.mobile.common.api;

public class TextStyle {
    public int textColor;
    public float textSize;
}
