/*
 * Extends the shared article fields with a cover icon, a badge icon and four more text views.
 */
package com.uc.searchbox.card.items;

import android.widget.ImageView;
import android.widget.TextView;

public class ArticleSimpleHolder extends ArticleBaseHolder {
    public ImageView coverIcon;
    public TextView statusView;
    public TextView chapterView;
    public ImageView badgeIcon;
    public TextView updateView;
    public TextView detailView;
}
