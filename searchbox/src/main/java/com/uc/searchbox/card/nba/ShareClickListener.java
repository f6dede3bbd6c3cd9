/*
 * Click handler for the skin share button, which MainSearchCard binds only when url, date, source
 * and summary are all present. It wraps these fields into a web-page share model and opens the
 * share screen.
 */
package com.uc.searchbox.card.nba;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;
import com.uc.searchbox.lifeservice.util.UiUtils;

class ShareClickListener implements View.OnClickListener {
    final MainSearchCard card;
    final String date;
    final String source;
    final String summary;
    final String url;

    ShareClickListener(MainSearchCard card, String url, String date, String source, String summary)
    {
        this.card = card;
        this.url = url;
        this.date = date;
        this.source = source;
        this.summary = summary;
    }

    @Override
    public void onClick(View v)
    {
        // Taps judged too fast are ignored, so one gesture neither opens two share screens nor
        // logs twice.
        if(!UiUtils.isFastClick())
        {
            OriginalShareModel shareModel = ShareModelUtils.createImageUrlModel(ShareManager.Type.WEB_PAGE, url, date, source, summary);
            ShareActivity.launch(card.activity, shareModel, ShareLogHelper.LunchPlatform.OTHER);
            // Uses the same event ID as the button impression in bindSkinShare; only the label
            // tells a click apart from a display.
            StatsReportHelper.onEventWithLabel(card.activity, "View_SkinShare", "点击运营皮肤分享按钮");
        }
    }
}
