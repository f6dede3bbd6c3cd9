/*
 * Runs when the delete confirmation is accepted. It logs a stats event, removes the bookmark from
 * the adapter, refreshes the empty state, then deletes it from BookmarkCache. It reaches the
 * fragment through the DeleteBookmarkListener's adapter.
 */
package com.uc.searchbox.settings.fragment;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.db.cache.BookmarkCache;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteBookmarkListener listener;

    ConfirmDeleteListener(DeleteBookmarkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(listener.adapter.fragment.getActivity(),
                "View_Bookmark", "确认删除某个书签");
        listener.adapter.fragment.bookmarkAdapter.remove(listener.bookmark);
        listener.adapter.fragment.updateEmptyState();
        BookmarkCache.getInstance().delete(listener.bookmark);
    }
}
