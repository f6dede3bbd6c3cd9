/*
 * Handles a row's delete button by logging a stats event and showing a CommonDialog that asks to
 * confirm deleting that bookmark. The confirm button runs ConfirmDeleteListener, and the cancel
 * button has no listener. The dialog is stored in the fragment's confirmDialog field, so the
 * fragment can dismiss it when destroyed.
 */
package com.uc.searchbox.settings.fragment;

import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.db.model.Bookmark;

class DeleteBookmarkListener implements View.OnClickListener {

    final BookmarkAdapter adapter;
    final Bookmark bookmark;

    DeleteBookmarkListener(BookmarkAdapter adapter, Bookmark bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {

        StatsReportHelper.onEventWithLabel(adapter.fragment.getActivity(), "View_Bookmark", "点击删除某个书签");

        // A dialog still on screen is dismissed first, so it is not left showing once the field
        // points to the new one.
        if (adapter.fragment.confirmDialog != null && adapter.fragment.confirmDialog.isShowing()) {
            adapter.fragment.confirmDialog.dismiss();
            adapter.fragment.confirmDialog = null;
        }
        adapter.fragment.confirmDialog = new CommonDialog(adapter.fragment.getActivity());
        adapter.fragment.confirmDialog.setTitle(R.string.dele_bookmark);

        String formatString = adapter.fragment.getString(R.string.dele_bookmark_content);
        String order = String.format(formatString, bookmark.getTitle());

        adapter.fragment.confirmDialog.setMessage(order);
        adapter.fragment.confirmDialog.setPositiveButton(R.string.dele_bookmark, new ConfirmDeleteListener(this));
        adapter.fragment.confirmDialog.setCancelButton(R.string.cancel, null);
        adapter.fragment.confirmDialog.show();
    }
}
