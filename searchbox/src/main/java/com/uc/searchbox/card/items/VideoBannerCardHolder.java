/*
 * Holds a video banner, its container and title, and two VideoItemHolder instances for two video
 * items.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.views.VideoIndicatorBanner;

public class VideoBannerCardHolder extends CardHolder {
    public VideoIndicatorBanner bannerView;
    public View container;
    public TextView titleView;
    public VideoItemHolder firstItem;
    public VideoItemHolder secondItem;
}
