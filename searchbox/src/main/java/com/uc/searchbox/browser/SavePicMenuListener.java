/*
 * Menu handler for an image URL. Index 0 logs a save-picture stats event and saves the image;
 * every other index does nothing.
 */
package com.uc.searchbox.browser;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.OnSelectListener;
import com.uc.searchbox.theme.ImageSaver;

class SavePicMenuListener implements OnSelectListener {

    SavePicMenuListener(WebBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.imageUrl = url;
    }

    final WebBrowserFragment fragment;
    final String imageUrl;

    @Override
    public void onItemSelected(int index) {
        switch (index) {
            // Index 0 is the only handled item, so the menu's first entry must be the save action.
            case 0: {
                StatsReportHelper.onEventWithLabel(fragment.getActivity(), "Click_SavePic",
                        "浏览页点击保存图片");
                ImageSaver.saveImageFromUrl(imageUrl);
                break;
            }
        }
    }
};
