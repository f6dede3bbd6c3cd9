/*
 * Callback that receives a string to show.
 */
package com.uc.searchbox.lifeservice.view;

public interface TextCallback {

    public abstract void showText(String str);
}
