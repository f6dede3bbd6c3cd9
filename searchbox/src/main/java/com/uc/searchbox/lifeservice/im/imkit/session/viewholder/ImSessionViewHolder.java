/*
 * IM conversation row in the session list; it inherits all binding and only supplies its own
 * layout.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.viewholder;

import com.uc.searchbox.lifeservice.LayoutRes;

/**
 * description: 会话列表 Im 消息view holder
 */


public class ImSessionViewHolder extends SessionViewHolder {

    @Override
    protected int getLayoutId() {
        return LayoutRes.session_im_item;
    }

}
