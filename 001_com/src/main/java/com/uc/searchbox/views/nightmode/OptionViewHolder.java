package com.uc.searchbox.views.nightmode;

import com.uc.searchbox.commonui.dialog.ViewHolder2;

class OptionViewHolder extends ViewHolder2 {
    ColorTextView textView;
}
