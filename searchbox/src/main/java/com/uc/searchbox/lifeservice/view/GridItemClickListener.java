/*
 * Passes a click on one grid cell to its BaseGridLayout with the cell's stored position, unless
 * UiUtils.isFastClick reports the click as too quick.
 */
package com.uc.searchbox.lifeservice.view;

import android.view.View;

import com.uc.searchbox.lifeservice.util.UiUtils;

class GridItemClickListener implements View.OnClickListener {

    final BaseGridLayout gridLayout;

    int pos;

    public GridItemClickListener(BaseGridLayout baseGridLayout, int i) {
        this.gridLayout = baseGridLayout;
        this.pos = i;
    }

    public void onClick(View view) {
        if (!UiUtils.isFastClick()) {
            this.gridLayout.openItemLink(view, this.pos);
        }
    }
}
