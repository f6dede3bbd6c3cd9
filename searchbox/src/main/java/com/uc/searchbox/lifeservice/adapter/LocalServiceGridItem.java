/*
 * Builds full-width grid tiles for local services. Each tile shows a Content's image and title,
 * plus a summary made of the subtitle and, when present, the channel. The view lookup happens once
 * in setItemView, which then binds through the overridden bindItemView.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class LocalServiceGridItem extends BaseGridLayout {
    final VicinityListAdapter adapter;
    LocalServiceGridItem(VicinityListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public View getItemView() {
        return LayoutInflater.from(getContext()).inflate(
                LayoutRes.item_local_lifeservice, this,
                false);
    }

    @Override
    public void setItemView(View view, Content content) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) view
                .findViewById(LifeServiceViewIds.local_img);
        holder.titleView = (TextView) view
                .findViewById(LifeServiceViewIds.local_title);
        holder.summaryView = (TextView) view
                .findViewById(LifeServiceViewIds.local_desc);
        view.setTag(holder);
        // Binding goes through this class's own bindItemView override below.
        bindItemView(holder, content);
    }

    @Override
    public void bindItemView(TextImageHolder holder, Content content) {
        // Null holder or content leaves the tile as it is.
        if (holder == null || content == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(content.img, holder.iconView,
                displayOptions);
        holder.titleView.setText(content.title);
        // Starts empty, so a hidden summary is also cleared of text from a previously bound item.
        String text = "";
        if (TextUtils.isEmpty(content.subtitle)) {
            // INVISIBLE keeps the summary's space, so tiles with and without a subtitle stay the
            // same height.
            holder.summaryView.setVisibility(View.INVISIBLE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            // With subtitle "A" and channel "B" the summary reads "A | B"; with no channel it
            // reads "A".
            if (TextUtils.isEmpty(content.channel)) {
                text = content.subtitle;
            } else {
                text = content.subtitle + " | " + content.channel;
            }

        }
        holder.summaryView.setText(text);
    }

    @Override
    public void setItemViewParams(View view, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) view
                .getLayoutParams();
        // Each tile asks for the full width of its parent rather than a computed column width.
        params.width = GridLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }
}
