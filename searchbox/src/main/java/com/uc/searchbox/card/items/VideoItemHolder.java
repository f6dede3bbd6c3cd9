/*
 * Holds one video item's title, image and image layout. bindViews fills these fields by id from an
 * item view, so it must run before any field is read.
 */
package com.uc.searchbox.card.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.R;

public class VideoItemHolder {

    public View imageLayout;
    public TextView titleView;
    public ImageView imageView;

    public void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.video_title);
        imageView = (ImageView) itemView.findViewById(R.id.video_img_item);
        imageLayout = itemView.findViewById(R.id.video_img_layout);
    }

}
