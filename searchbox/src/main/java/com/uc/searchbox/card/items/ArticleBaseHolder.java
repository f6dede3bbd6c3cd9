/*
 * Holds references to the views of an article-style card as public fields with no logic of its
 * own. Code that inflates the layout assigns them, and code that binds data reads them.
 * ArticleExtHolder and ArticleSimpleHolder extend this class, so these fields are shared by both.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;

public class ArticleBaseHolder extends CardHolder {

    /**
     * Nothing in this class sets these fields, so each stays null until assigned from outside.
     */
    public View rootView;
    public TextView titleView;
    public View divider1;
    public TextView subtitleView;
    public TextView extraView;
    public View divider2;
    public View footer;
    public ImageView coverImage;

    public View divider3;
    public TextView summaryView;
    public View divider4;
    public ImageView icon;

    public ImageView iconView;
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView thumbnail;
    public TextView ratingView;
    public TextView tagView;

    public TextView priceView;
    public View divider5;
    public ImageView leftIcon;
    public TextView captionOne;
    public ImageView rightIcon;
    public TextView captionTwo;
    public View divider6;
    public TextView timeView;
    public TextView sourceView;
    public TextView countView;
    public TextView authorView;
    public ImageView extraIcon;
}
