/*
 * Inflates one indicator page and sets its image from the "key_resId" argument. On the page
 * flagged "key_lastest" it also makes the next view visible and attaches a NextClickListener to
 * it.
 */
package com.uc.searchbox.main.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;

public class IndicatorFragment extends BaseFragment {
    
    private int position = 0;
    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // attachToRoot is false because the pager attaches the returned view itself.
        return pInflater.inflate(MainLayoutRes.indicator_item_layout, pContainer, false);
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);
        ImageView imageView = (ImageView) pView.findViewById(MainIdRes.img);
        boolean flag = false;
        // These defaults apply when no arguments were set: image resource 0 and no next control.
        int resId = 0;
        Bundle args = getArguments();
        if (args != null) {
            resId = args.getInt("key_resId");
            flag = args.getBoolean("key_lastest");
        }
        imageView.setImageResource(resId);
        // Only the page IndicatorAdapter flags as last reveals the next control; other pages keep
        // the visibility the layout gives it.
        if (flag) {
            pView.findViewById(MainIdRes.next).setVisibility(View.VISIBLE);
            pView.findViewById(MainIdRes.next).setOnClickListener(new NextClickListener(this));
        }
    }
    
}
