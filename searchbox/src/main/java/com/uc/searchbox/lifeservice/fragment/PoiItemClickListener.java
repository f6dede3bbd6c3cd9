/*
 * Handles a tap on a POI row, unless UiUtils.isFastClick flags it as a rapid repeat. It returns
 * the row's PoiItem to the calling activity as "address_item" with RESULT_OK, then calls
 * handleBack(102).
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class PoiItemClickListener implements View.OnClickListener {
    final PoiItemAdapter adapter;

    PoiItemClickListener(PoiItemAdapter poiItemAdapter) {
        this.adapter = poiItemAdapter;
    }

    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            // The tag is the PoiItemViewHolder that the adapter's getView attached when the row
            // was inflated.
            PoiItemViewHolder holder = (PoiItemViewHolder) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("address_item", holder.poiItem);
            adapter.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            adapter.fragment.handleBack(102);
        }
    }
}
