/*
 * Adapts a SmallPicOperationHolder to the card controller interface. createView builds the holder
 * once, has the base class inflate the small image operation layout, and hands that view to the
 * holder. The holder's content sub-holder then serves as this card's CardHolder. bindData passes
 * operation card data to the holder and records the operation with the message cache.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.ImageSubHolderB;
import com.uc.searchbox.card.operation.SmallPicOperationHolder;
import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;

public class OperationSmallPicCardController extends AbstractCardView {

    private SmallPicOperationHolder smallPicView;

    public OperationSmallPicCardController(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }

    @Override
    protected void findViews(View view) {
        // Recycles the given view into the holder only once a holder exists.
        if (smallPicView != null) {
            smallPicView.recycle(view);
        }
    }

    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Needs createView to have made the holder first.
     */
    protected ImageSubHolderB createViewHolder(View view) {
        return smallPicView.content;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Built once; later calls return the same item view.
        if (smallPicView == null) {
            smallPicView = new SmallPicOperationHolder(context);
            View tempView = super.createView(context, parent);
            smallPicView.bindView(tempView, null);
        }
        return smallPicView.itemView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.operation_small_img_card;
    }

    @Override
    public void bindData(Object o) {
        if (o != null && o instanceof OperationSmallPicCard) {
            smallPicView.bindData(o);
            CardMessageCache.getInstance().recordOperation(o, 101);
        }
    }
}
