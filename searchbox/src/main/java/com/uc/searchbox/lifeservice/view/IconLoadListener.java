/*
 * When an image finishes loading, sizes the ScrollItemView's icon from the bitmap's aspect ratio
 * and the item's stored dimensions. It passes code 101 or 102 to setIcomParams.
 */
package com.uc.searchbox.lifeservice.view;

import android.graphics.Bitmap;
import android.view.View;

class IconLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ScrollItemView itemView;

    IconLoadListener(ScrollItemView scrollItemView) {
        this.itemView = scrollItemView;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // Null or recycled bitmaps leave the icon params unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            // This is the height-to-width ratio; a 200 wide, 100 high bitmap gives 0.5.
            float height = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
            // A designWidth of 1 skips the ratio and uses the item's width.
            if (this.itemView.designWidth == 1) {
                this.itemView.setIcomParams(this.itemView.width, this.itemView.offsetX, 101);
                return;
            }
            // This is the width that keeps the ratio at offsetX; offsetX 100 with ratio 0.5 gives
            // 200. If that is below the item's height, the height is used with code 101.
            int i = (int) (((float) this.itemView.offsetX) / height);
            if (i < this.itemView.height) {
                this.itemView.setIcomParams(this.itemView.height, this.itemView.offsetX, 101);
            } else {
                this.itemView.setIcomParams(i, this.itemView.offsetX, 102);
            }
        }
    }
}
