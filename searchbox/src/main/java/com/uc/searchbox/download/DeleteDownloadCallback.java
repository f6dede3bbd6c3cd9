/*
 * Deletes one download when a dialog option is chosen: it removes the item from downloadManager,
 * then from the adapter, then refreshes the empty view.
 */
package com.uc.searchbox.download;

import com.uc.searchbox.commonui.dialog.OnSelectListener;

class DeleteDownloadCallback implements OnSelectListener {

    final DownloadFragment fragment;

    final DownloadItem item;

    DeleteDownloadCallback(DownloadFragment fragment, DownloadItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.downloadManager.delete(item);
        fragment.adapter.remove(item);
        fragment.updateEmptyState(fragment.adapter.getItems());
    }

}
