/*
 * View binder that writes String values into the TextViews of a SimpleAdapter row.
 */
package com.uc.searchbox.commonui.dialog;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class TextViewBinder implements SimpleAdapter.ViewBinder {
    final SingleSelectDialog dialog;

    TextViewBinder(SingleSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean setViewValue(View view, Object data,
            String textRepresentation) {
        // Returns true only when it set the text; for any other view or data type it returns
        // false, and SimpleAdapter then applies its own default binding.
        boolean set = false;
        if (view instanceof TextView && data instanceof String) {
            ((TextView) view).setText((String) data);
            set = true;
        }
        return set;
    }
}
