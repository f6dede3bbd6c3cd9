/*
 * Builds a two-column grid of recommended services, each cell showing an icon, a name and a
 * plain-text description. Unlike the other grids it keeps the whole Block, because sizing a cell
 * needs the total item count to tell whether the cell sits in the last row. setItemViewParams
 * gives each cell half the screen width and a fixed height, then hides the bottom divider of
 * last-row cells.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class RecommendServiceGridLayout extends BaseGridLayout {
    /**
     * Source block. Its contents size drives the last-row test; a null block or null contents
     * leaves every divider as the layout defines it.
     */
    final Block block;
    final VicinityListAdapter adapter;

    RecommendServiceGridLayout(VicinityListAdapter vicinityListAdapter, Context ctx, Block b) {
        super(ctx);
        this.adapter = vicinityListAdapter;
        this.block = b;
    }

    @Override
    public View getItemView() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes.item_recommend_service, this, false);
    }

    @Override
    public void setItemView(View child, Content item) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) child.findViewById(LifeServiceViewIds.service_icon);
        holder.titleView = (TextView) child.findViewById(LifeServiceViewIds.service_name);
        holder.summaryView = (TextView) child.findViewById(LifeServiceViewIds.service_desc);
        child.setTag(holder);
        bindItemView(holder, item);
    }

    @Override
    public void bindItemView(TextImageHolder holder, Content content) {
        // The description is set as plain text, with no HTML parsing and no cache, unlike the app
        // grid.
        if (holder != null && content != null) {
            ImageLoader.getInstance().displayImage(content.img, holder.iconView, displayOptions);
            holder.titleView.setText(content.title);
            holder.summaryView.setText(content.desc);
        }
    }

    @Override
    public void setItemViewParams(View child, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
        // Half the screen width, so two cells fill a row; a 1080-pixel screen gives 540-pixel
        // cells.
        params.width = DeviceInfo.getScreenWidth() / 2;
        params.height = getResources().getDimensionPixelOffset(DimensionIds.double_grid_height);
        child.setLayoutParams(params);
        // Runs for each cell, so position must be the cell's index in block.contents for the
        // last-row test to pick the right cells.
        updateBottomLine(child, position);
    }

    // Hides the bottom divider for items in the last row of the two-column grid.
    private void updateBottomLine(View child, int position) {
        if (block != null && block.contents != null) {
            View bottomLine = child.findViewById(LifeServiceViewIds.item_bottom_line);
            // An odd count rounds up. 5 items give 3 rows, so the line is
            // hidden from position 4 on. 4 items hide positions 2 and 3.
            // A single item gives 1 row and hides its own line.
            int rowCount = (block.contents.size() + 1) / 2;
            // rowCount is zero only for an empty list, which would otherwise give a threshold of
            // -2. The line is only ever hidden here, never shown again, so a reused cell keeps the
            // visibility it already had.
            if (rowCount != 0 && position >= (rowCount - 1) * 2) {
                bottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
