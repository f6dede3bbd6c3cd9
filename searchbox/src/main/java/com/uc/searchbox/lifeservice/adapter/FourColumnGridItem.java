/*
 * Fills a four-column grid from a Block's contents. Each tile is a quarter of the screen wide and
 * a fixed dimension tall. Tiles in an incomplete last row are hidden after binding, so only full
 * rows show.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class FourColumnGridItem extends BaseGridLayout {
    final VicinityListAdapter adapter;
    /**
     * The block whose contents size decides how many full rows exist when hiding trailing tiles.
     */
    final Block block;

    FourColumnGridItem(VicinityListAdapter adapter, Context context,Block block) {
        super(context);
        this.adapter = adapter;
        this.block = block;
    }

    @Override
    public View getItemView() {
        return LayoutInflater.from(getContext()).inflate(
                LayoutRes.item_four_column, this, false);
    }

    @Override
    public void setItemView(View view, Content content) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) view
                .findViewById(LifeServiceViewIds.item_icon);
        holder.titleView = (TextView) view
                .findViewById(LifeServiceViewIds.item_title);
        view.setTag(holder);
        // Binding is delegated to bindItemView, which this class does not override.
        bindItemView(holder, content);
    }

    @Override
    public void setItemViewParams(View view, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) view
                .getLayoutParams();
        // Integer division, e.g. 1080 / 4 = 270 px; on a 1082 px screen the 2 leftover pixels stay
        // unused.
        params.width = DeviceInfo.getScreenWidth() / 4;
        params.height = getResources().getDimensionPixelOffset(
                DimensionIds.four_grid_height);
        view.setLayoutParams(params);
    }

    @Override
    public void bindItemAt(TextImageHolder holder, int position) {
        // The base binding runs first, and hiding is applied afterwards so it is not overwritten
        // by that binding.
        super.bindItemAt(holder, position);
        // A holder without a root view is bound but never hidden.
        if (holder.rootView!=null){
            hideLastRowItems(holder.rootView, position);
        }
    }

    private void hideLastRowItems(View view,int position) {
        if (block == null || block.contents == null){
            return;
        }
        // Only full rows are counted. With 10 items there are 2 rows, so positions 8 and 9 are
        // hidden. With 8 items, nothing is hidden. Fewer than 4 items hides nothing.
        int totalRows = block.contents.size() / 4;
        if (totalRows != 0) {
            if (position >= totalRows * 4) {
                // INVISIBLE rather than GONE keeps the cell's space, so the grid's columns and
                // full rows keep their layout.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
