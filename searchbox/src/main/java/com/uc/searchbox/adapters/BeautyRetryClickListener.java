/*
 * Retry button handler on the trailing error page that forwards the click to the adapter's
 * errorCallback.onHidden.
 */
package com.uc.searchbox.adapters;

import android.view.View;

class BeautyRetryClickListener implements View.OnClickListener {
    final BeautyImgAdapter adapter;

    BeautyRetryClickListener(BeautyImgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.errorCallback.onHidden();
    }
}
