/*
 * One-time setup of the empty-state view just before it is first drawn. It shows the image,
 * assigns the view the standard empty id, clears the text and sets a top margin from resources. It
 * then removes itself, so later draws skip this work.
 */
package com.uc.searchbox.card;

import android.view.ViewTreeObserver;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.view.CommonEmptyView;

class EmptyViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CommonEmptyView emptyView;
    final CardManager owner;
    
    EmptyViewPreDrawListener(CardManager card, CommonEmptyView view) {
        owner = card;
        emptyView = view;
    }
    
    @Override
    public boolean onPreDraw() {
        emptyView.setEmptyImageVisible(true);
        emptyView.showEmptyView();
        emptyView.setId(R.id.empty);
        emptyView.setEmptyText("");
        // The margin is read through the owner's activity, so mActivity must be set before the
        // first draw.
        emptyView.setEmptyMarginTop(owner.mActivity.getResources().getDimensionPixelSize(R.dimen.no_comment_margin_top));

        // The listener removes itself here, so the setup runs on the first pre-draw only.
        emptyView.getViewTreeObserver().removeOnPreDrawListener(this);
        
        // Returning true lets this frame draw.
        return true;
    }

}
