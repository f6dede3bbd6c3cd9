// Stand-in for the emojicon library's listener of a tap on an EmojiconEditText's right drawable.
package com.rockerhieu.emojicon;

import android.view.View;

public interface OnClickDrawableRightListener {
    void onClickDrawableRight(View view);
}
