/*
 * Sends share-related analytics events through StatsReportHelper, each tagged with an event name
 * and a label. The exposure and close-click events use fixed labels under "View_Share_Event". The
 * launch page is mapped from LunchPlatform to a label under "View_Share_Source". Channel clicks
 * are mapped from ShareType to a label under "View_Share_Event". All methods are static and read
 * the context from AppState at call time, so the class holds no state of its own.
 */
package com.uc.searchbox.commonui.share.log;

import android.text.TextUtils;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.ShareManager.ShareType;

/**
 *  通用分享日志分享
 *
 */
public class ShareLogHelper {

    /**记录被分享到结果出现的次数**/
    public static void logExposure() {
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Share_Event", "\u5c55\u73b0");
    }

    /**记录被分享到合并出现后，点击关闭按钮的次数**/
    public static void logClick() {
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Share_Event", "\u70b9\u51fbx");
    }

    /**记录分享是从哪个页面调起的 **/
    public static void logLaunchSource(LunchPlatform lunchPlatform) {
        String label = null;

        // Every LunchPlatform value gets a label, and default reuses the OTHER label, so an event
        // is always reported for a non-null argument. A null argument throws NullPointerException
        // from the switch.
        switch (lunchPlatform) {
            case BEAUTY:
                label = "\u4ece\u7f8e\u5973\u56fe\u8c03\u8d77";
                break;
            case WEBSITE:
                label = "\u4ece\u7f51\u9875\u5206\u4eab\u8c03\u8d77";
                break;
            case SEARCH_RESULT:
                label = "\u4ece\u5927\u641c\u7d22\u9875\u9762\u5185\u8c03\u8d77";
                break;
            case QUESTION_RESULT:
                label = "\u4ece\u62cd\u9898\u7ed3\u679c\u9875\u8c03\u8d77";
                break;
            case OTHER:
                label = "\u4ece\u5176\u4ed6\u8c03\u8d77";
                break;
            default:
                label = "\u4ece\u5176\u4ed6\u8c03\u8d77";
        }

        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Share_Source", label);
    }

    /**记录分享渠道点击的次数 **/
    public static void logShareClick(ShareType shareType) {
        String label = null;
        // Only the five listed channels produce a label; any other ShareType leaves label null.
        switch (shareType) {
            case WX:
                label = "\u70b9\u51fb\u5fae\u4fe1";
                break;
            case WX_TIMELINE:
                label = "\u70b9\u51fb\u670b\u53cb\u5708";
                break;
            case SINA:
                label = "\u70b9\u51fb\u65b0\u6d6a\u5fae\u535a";
                break;
            case QQ_QZONE:
                label = "\u70b9\u51fbqq\u7a7a\u95f4";
                break;
            case QQ_FRIEND:
                label = "\u70b9\u51fbqq\u597d\u53cb";
                break;
            default:
                break;
        }
        // Reporting is skipped when the channel had no mapping, so an unmapped type sends no event
        // rather than one with an empty label.
        if (!TextUtils.isEmpty(label)) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Share_Event", label);
        }
    }

    /**
     * 用来区分从哪个页面进入到通用分享
     *
     */
    public enum LunchPlatform {
        /**
         * 美女图
         */
        BEAUTY,
        /**
         * 网页
         */
        WEBSITE,
        /**
         * 大搜索结果页面
         */
        SEARCH_RESULT,
        /**
         * 拍题结果页
         */
        QUESTION_RESULT,
        /**
         * 其他
         */
        OTHER
    }
}
