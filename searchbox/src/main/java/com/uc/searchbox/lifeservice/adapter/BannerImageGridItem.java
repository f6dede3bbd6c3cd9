/*
 * Lays out banner tiles two per row in a GridLayout. Each tile is inflated from the banner layout
 * and filled with a Content's image and title. It is then sized so that two tiles and one margin
 * span the screen width. The three overrides are hooks of BaseGridLayout, which decides when each
 * one runs.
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
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class BannerImageGridItem extends BaseGridLayout {

    final VicinityListAdapter adapter;
    BannerImageGridItem(VicinityListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public View getItemView() {
        return LayoutInflater.from(getContext()).inflate(
                LayoutRes.item_banner_image, this, false);
    }

    @Override
    public void setItemView(View view, Content content) {
        // A new holder is built on each call and stored as the view's tag, so the tag carries the
        // image and title views.
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) view
                .findViewById(LifeServiceViewIds.banner_img);
        holder.titleView = (TextView) view
                .findViewById(LifeServiceViewIds.banner_title);
        ImageLoader.getInstance().displayImage(content.img, holder.iconView,
                displayOptions);
        holder.titleView.setText(content.title);
        view.setTag(holder);
    }

    @Override
    public void setItemViewParams(View view, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) view
                .getLayoutParams();
        // Odd positions (1, 3, 5, …) are the right-hand tile of each pair, so only they get the
        // gap on their left.
        if ((position + 1) % 2 == 0) {
            params.leftMargin = getResources().getDimensionPixelOffset(
                    DimensionIds.banner_img_margin_left);
        }
        // Each tile gets half of the width left after one margin. For example, a 1080 px screen
        // with a 24 px margin gives (1080 - 24) / 2 = 528 px per tile.
        params.width = (DeviceInfo.getScreenWidth() - getResources()
                .getDimensionPixelOffset(DimensionIds.banner_img_margin_left)) / 2;
        view.setLayoutParams(params);
    }
}
