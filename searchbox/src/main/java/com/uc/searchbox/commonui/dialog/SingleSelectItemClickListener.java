/*
 * Item click handler that dismisses the dialog before passing the tapped position to its select
 * listener.
 */
package com.uc.searchbox.commonui.dialog;

import android.view.View;
import android.widget.AdapterView;

class SingleSelectItemClickListener implements AdapterView.OnItemClickListener {
    final SingleSelectDialog dialog;

    SingleSelectItemClickListener(SingleSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.dismiss();
        // With no listener set, a tap only closes the dialog.
        if (dialog.selectListener != null) {
            dialog.selectListener.onItemSelected(position);
        }
    }
}
