/*
 * Item-click handler for a SingleSelectDialog's list: it closes the dialog, then reports the
 * clicked position to the dialog's selection listener if one is set.
 */
package com.uc.searchbox.views.nightmode;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SingleSelectDialog dialog;

    ItemClickListener(SingleSelectDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The dialog is dismissed first, so it is already closing when the listener runs.
        dialog.dismiss();
        if (dialog.selectListener != null) {
            dialog.selectListener.onItemSelected(position);
        }
    }
}
