/*
 * Implemented by list items that handle clicks on their own row.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.View;

public interface ItemClickAction {
    void onClick(Context context, View view, int position);
}
