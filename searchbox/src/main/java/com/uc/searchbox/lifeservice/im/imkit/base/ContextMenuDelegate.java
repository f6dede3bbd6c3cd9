/*
 * Implemented by list items that fill and handle their own context menu; ContextMenuHelper makes
 * both calls.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.ContextMenu;

import com.uc.searchbox.baselib.util2.WeakHandler;

public interface ContextMenuDelegate {
    void onCreateMenu(Context context, ContextMenu menu);
    boolean onMenuItemSelected(Context context, int itemId, WeakHandler callback);
}
