/*
 * Holds one entrance item's icon and title views so binding only sets the image and text; a field
 * is null if the layout lacks that id.
 */
package com.uc.searchbox.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.R;

/**
 * Views are looked up once per inflated item_layout_search_entrance layout.
 */
public class EntranceViewHolder extends RecyclerView.ViewHolder{

    public ImageView iconView;
    public TextView nameView;

    public EntranceViewHolder(View itemView) {
        super(itemView);
        // The casts throw if these ids are not an ImageView and a TextView.
        iconView = (ImageView)itemView.findViewById(R.id.entrance_icon);
        nameView = (TextView)itemView.findViewById(R.id.entrance_name);
    }
}
