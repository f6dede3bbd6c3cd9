package com.uc.searchbox.lifeservice.im.imkit.session.viewholder;

import com.uc.searchbox.lifeservice.LayoutRes;

/**
 * description: 系统会话列表view holder
 */

public class SystemSessionViewHolder extends SessionViewHolder {


    /**
     * Supplies the system session row layout; binding logic comes from SessionViewHolder.
     */
    @Override
    protected int getLayoutId() {
        return LayoutRes.session_system_item;
    }


}
