/*
 * Groups a banner view with the frame layout holding it, as card holder fields.
 */
package com.uc.searchbox.card.items;

import android.widget.FrameLayout;

import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.views.BannerView;

public class BannerCardHolder extends CardHolder{
    public FrameLayout bannerContainer ;
    public BannerView bannerView ;
}
