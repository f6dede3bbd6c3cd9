// Stand-in for the emojicon library's EmojiconGridFragment (not served), for its listener of an
// emoji picked; the grid itself is drawn by the stand-in EmojiconsFragment.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
