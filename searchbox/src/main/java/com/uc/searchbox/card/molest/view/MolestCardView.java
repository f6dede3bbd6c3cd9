/*
 * Contract for card renderers: bindView caches views from the item, bindData fills them, and
 * clicks are handled by the renderer itself.
 */
package com.uc.searchbox.card.molest.view;

import android.view.View;

import com.uc.searchbox.card.CardHolder;

public interface MolestCardView extends View.OnClickListener {

    CardHolder bindView(View itemView, CardHolder holder);

    void bindData(Object data);

}
