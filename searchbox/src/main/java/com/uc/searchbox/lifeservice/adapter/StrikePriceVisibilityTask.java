/*
 * Runs after layout to hide the struck-through old price when its right edge reaches the discount
 * area's left edge. For example, x 100 and width 80 end at 180, which hides the old price if the
 * discount area starts at 170.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;

class StrikePriceVisibilityTask implements Runnable
{
    final ServiceListAdapter adapter;
    final BaseViewHolder holder;

    StrikePriceVisibilityTask(ServiceListAdapter adapter, BaseViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override public void run()
    {
        if (holder.oldPriceView.getWidth() + holder.oldPriceView.getX() >= holder.discountAreaView.getX()) {
            holder.oldPriceView.setVisibility(View.GONE);
        } else {
            holder.oldPriceView.setVisibility(View.VISIBLE);
        }
    }
}
