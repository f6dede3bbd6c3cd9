/*
 * Builds a new share handler for a share type on each call. WX and WX_TIMELINE both get
 * WxShareHandler, and QQ_FRIEND and QQ_QZONE both get QqShareHandler. Each handler is constructed
 * with its own type so it can branch on it later. Any other type yields null, which callers must
 * check.
 */
package com.uc.searchbox.commonui.share;

import com.uc.searchbox.commonui.share.ShareManager.ShareType;
import com.uc.searchbox.commonui.share.sina.SinaShareHandler;
import com.uc.searchbox.commonui.share.tencent.QqShareHandler;
import com.uc.searchbox.commonui.share.wechat.WxShareHandler;

public class ShareHandlerFactory {

    public static ShareTarget createHandler(ShareType type) {

        ShareTarget handler = null;

        // A null type throws NullPointerException at this switch.
        switch (type) {
            case WX:
                handler = new WxShareHandler(ShareType.WX);
                break;
            case WX_TIMELINE:
                handler = new WxShareHandler(ShareType.WX_TIMELINE);
                break;
            case SINA:
                handler = new SinaShareHandler(ShareType.SINA);
                break;
            case QQ_FRIEND:
                handler = new QqShareHandler(ShareType.QQ_FRIEND);
                break;
            case QQ_QZONE:
                handler = new QqShareHandler(ShareType.QQ_QZONE);
                break;
            default:
                break;
        }

        return handler;
    }

}
