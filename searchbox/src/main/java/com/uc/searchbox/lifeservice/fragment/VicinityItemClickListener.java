/*
 * Opens the link of a tapped vicinity item. It reads the Block from the adapter, logs its title
 * and opens its click_url through LifeServiceApp.openUri.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.lifeservice.LifeServiceApp;

class VicinityItemClickListener implements AdapterView.OnItemClickListener {
    final VicinityFragment fragment;

    VicinityItemClickListener(VicinityFragment vicinityFragment) {
        this.fragment = vicinityFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Block block = (Block) parent.getAdapter().getItem(position);
        // A null block, missing local data or an empty click_url makes the tap do nothing.
        if (null != block && null != block.local && !TextUtils.isEmpty(block.local.click_url)) {
            Logger.debug("VicinityFragment", "onItemClick--" + block.local.title);
            LifeServiceApp.openUri(Uri.parse(block.local.click_url), fragment.getActivity());
        }
    }
}
