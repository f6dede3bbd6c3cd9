/*
 * Describes one hot-word row: its layout and how to build a holder for it. createAndSetHolder
 * makes the holder, then fills its title from the inflated view.
 */
package com.cyrano.speech.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.search.R;

public class HotWorldView {
    public HotWorldHolder createAndSetHolder(View view) {
        HotWorldHolder hotWorldHolder = createHolder();
        setHolderAttrs(hotWorldHolder, view);
        return hotWorldHolder;
    }

    protected HotWorldHolder createHolder() {
        return new HotWorldHolder();
    }

    public int getLayoutResId() {
        return R.layout.hotworld_item;
    }

    /**
     * With a null holder or view the title stays null.
     */
    protected void setHolderAttrs(HotWorldHolder holder, View view) {
        if (holder != null && view != null) {
            holder.tv_title = (TextView) view.findViewById(R.id.title);
        }
    }

    public static class HotWorldHolder {
        public TextView tv_title;
    }
}
