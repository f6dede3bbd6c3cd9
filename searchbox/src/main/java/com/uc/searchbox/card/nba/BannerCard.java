/*
 * Card that hosts a banner. Its layout supplies a FrameLayout container, and holder creation wraps
 * that container in a BannerView. Each bind re-initializes the BannerView and ignores the bound
 * data.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.BannerCardHolder;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.views.BannerView;

public class BannerCard extends AbstractCardView {

    private BannerView bannerView;

    public BannerCard(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }

    @Override
    protected void findViews(View parentView) {
    }

    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }

    protected BannerCardHolder createViewHolder(View parentView) {
        BannerCardHolder holder = new BannerCardHolder();
        holder.bannerContainer = (FrameLayout) parentView.findViewById(R.id.banner);
        // The BannerView is kept in a field as well as in the holder, so bindData can reach it
        // without casting the holder.
        bannerView = new BannerView(parentView.getContext(),holder.bannerContainer);
        holder.bannerView = bannerView;
        return holder;
    }

    @Override
    public void bindData(Object data) {
        // bannerView stays null until createViewHolder has run, so a bind before that point skips
        // re-initialization.
        if(bannerView != null){
            bannerView.initView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.banner_card_layout;
    }
}
