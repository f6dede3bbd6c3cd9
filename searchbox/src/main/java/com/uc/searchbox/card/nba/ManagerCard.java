/*
 * Single-view card that opens the card manager. getLayoutId supplies manager_card_item,
 * createHolder wraps the inflated view in a SingleViewHolder through the protected
 * createManagerHolder, and findViews attaches ManagerCardClickListener to the holder's itemView.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.SingleViewHolder;
import com.uc.searchbox.engine.dto.card.CardTemplate;

public class ManagerCard extends AbstractCardView {

    public ManagerCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    @Override
    protected void findViews(View v) {
        // Assumes viewHolder is the SingleViewHolder returned by createHolder; the cast fails for
        // any other holder.
        SingleViewHolder holder = (SingleViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new ManagerCardClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.manager_card_item;
    }

    /* create a custom card holder */
    @Override
    protected CardHolder createHolder(View rootView) {
        return createManagerHolder(rootView);
    }

    protected SingleViewHolder createManagerHolder(View view) {
        SingleViewHolder holder = new SingleViewHolder(view);
        return holder;
    }

}
