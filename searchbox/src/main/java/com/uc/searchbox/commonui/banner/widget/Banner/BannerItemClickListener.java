/*
 * Holds one page position fixed when the page is made, and a click on the page hands that position
 * to the banner's onItemClick.
 */
package com.uc.searchbox.commonui.banner.widget.Banner;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
    final BaseIndicaorBanner<?, ?> banner;
    final int position;

    BannerItemClickListener(BaseIndicaorBanner<?, ?> banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        banner.onItemClick(position);
    }
}
