/*
 * Holds one ColorTextView reference on top of the dialog ViewHolder base.
 */
package com.uc.searchbox.views.nightmode;

import com.uc.searchbox.commonui.dialog.ViewHolder;

class OptionViewHolder extends ViewHolder {
    /**
     * Package-private with no setter, so same-package code assigns it directly.
     */
    ColorTextView textView;
}
