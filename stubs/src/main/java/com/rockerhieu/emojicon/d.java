// Stand-in for the emojicon library's listener of an emoji picked in EmojiconsFragment.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public interface d {
    void a(Emojicon emojicon);
}
