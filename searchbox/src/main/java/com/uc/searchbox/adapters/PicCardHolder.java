/*
 * Holds one picture card's views, its bind state (0 article, -1 loading, -2 error) and its image
 * URL.
 */
package com.uc.searchbox.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PicCardHolder {
    public ImageView contentImage;
    public TextView errorText;
    public View loadingView;
    public TextView pageCountText;
    public int state;
    public String url;
}
