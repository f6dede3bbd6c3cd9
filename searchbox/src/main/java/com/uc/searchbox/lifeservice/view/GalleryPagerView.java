/*
 * ViewPager that forwards content lists to its adapter, which must be a BaseGalleryPagerAdapter.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.adapter.BaseGalleryPagerAdapter;

import java.util.List;

/**
 * update and show the textContent list
 *
 */
public class GalleryPagerView  extends  ViewPager implements ContentListCallback{
    private BaseGalleryPagerAdapter galleryAdapter;
    public GalleryPagerView(Context context) {
        super(context);
    }

    public GalleryPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter){
        // Any other adapter type throws ClassCastException here. showContents relies on this
        // having been called first, since galleryAdapter is otherwise null.
        galleryAdapter = (BaseGalleryPagerAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void showContents(List<Content> textContents) {

        galleryAdapter.setItems(textContents);
    }
}
