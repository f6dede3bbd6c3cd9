// Stand-in for the emojicon library's listener of EmojiconsFragment's backspace key.
package com.rockerhieu.emojicon;

import android.view.View;

public interface k {
    void ah(View view);
}
