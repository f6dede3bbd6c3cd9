/*
 * Binder for a SimpleAdapter that writes string data into text views itself and reports whether it
 * handled the view.
 */
package com.uc.searchbox.views.nightmode;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class TextViewBinder implements SimpleAdapter.ViewBinder {

    public boolean setViewValue(View view, Object data, String text) {
        boolean checked = false;
        // Returns true only for a TextView paired with String data. Any other pair returns false,
        // so the adapter falls back to its default binding.
        if ((view instanceof TextView) && (data instanceof String)) {
            ((TextView) view).setText((String) data);
            checked = true;

        }

        return checked;
    }

    final SingleSelectDialog dialog;

    TextViewBinder(SingleSelectDialog dialog) {
        this.dialog = dialog;
    }
}
