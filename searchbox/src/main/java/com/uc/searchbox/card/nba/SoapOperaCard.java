/*
 * Card that renders one SoapOpera item through a SeriesViewHolder instead of a layout resource.
 * createView always builds a new holder and inflates through it. createHolder reuses the current
 * holder or makes one if none exists. bindData forwards the item to the holder together with image
 * options that use pic_card_default as the default picture.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.SeriesViewHolder;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.SoapOpera;

public class SoapOperaCard extends AbstractCardView{

    private SeriesViewHolder cardView;

    private DisplayImageOptions imageOptions = ImageOptionsFactory.getOptions(R.drawable.pic_card_default);

    public SoapOperaCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    protected int getLayoutId() {
        // No layout resource is used; the view comes from the holder in createView.
        return 0;
    }

    @Override
    protected CardHolder createHolder(View view) {
        return createCardView(view);
    }

    protected SeriesViewHolder createCardView(View view) {
        // Lazily creates the holder only when none exists, so a holder from createView is kept.
        if(null == cardView) {
            cardView = new SeriesViewHolder();
        }
        return cardView;
    }

    @Override
    public View createView(Context context,ViewGroup container){
        // Replaces any earlier holder, so later binds go to the view returned here.
        cardView = new SeriesViewHolder();
        return cardView.createView(LayoutInflater.from(context), container);
    }

    @Override
    public void bindData(Object object) {
        // createView or createHolder must run first, since cardView is null until then.
        // Objects that are not SoapOpera are ignored.
        if(null != object && object instanceof SoapOpera) {
            cardView.bindData((SoapOpera) object, imageOptions);
        }
    }
  
}
