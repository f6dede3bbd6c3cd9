/*
 * Callback that receives a colour as an int through onColorChanged.
 */
package com.uc.searchbox.skin;

public interface ColorListener {

    void onColorChanged(int color);
}
