package com.uc.searchbox.lifeservice.im;

import com.uc.searchbox.baselib.task.TaskError;

/**
 * Follows the lookup of a service's IM account before its chat opens.
 */
public interface ChatLoginListener {

    void onRequestSent();

    void hideLoading();

    /**
     * The owner the account request is sent for.
     */
    Object getRequestParam();

    void onAccountId(long accountId);

    void onError(TaskError error);
}
