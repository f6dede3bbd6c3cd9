/*
 * Menu handler holding a link URL and an image URL. Indexes 0 and 1 open the link in a new or
 * background window. Index 2 logs a stats event and saves the image from its own URL. Other
 * indexes do nothing.
 */
package com.uc.searchbox.browser;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.OnSelectListener;
import com.uc.searchbox.theme.ImageSaver;

class UrlSavePicMenuListener implements OnSelectListener {

    UrlSavePicMenuListener(WebBrowserFragment fragment, String url, String imageUrl) {
        this.fragment = fragment;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    final WebBrowserFragment fragment;
    final String url;
    final String imageUrl;

    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0: {
                fragment.openInNewWindow(url);
                break;
            }
            case 1: {
                fragment.openInBackgroundWindow(url);
                break;
            }
            case 2: {
                StatsReportHelper.onEventWithLabel(fragment.getActivity(), "Click_SavePic",
                        "浏览页点击保存图片");
                // This uses imageUrl rather than url, so the constructor's two string arguments
                // must be passed in their declared order.
                ImageSaver.saveImageFromUrl(imageUrl);
                break;
            }
        }
    }
};
