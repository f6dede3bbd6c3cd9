/*
 * The banner posts this to its handler, and each run turns to the next page.
 */
package com.uc.searchbox.commonui.banner.widget.Banner;

class BannerScrollTask implements Runnable {
    final BaseIndicaorBanner<?, ?> banner;

    BannerScrollTask(BaseIndicaorBanner<?, ?> banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.scrollToNext();
    }
}
