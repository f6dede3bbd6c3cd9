/*
 * Any message finishes the FeedbackFragment's activity, as long as the fragment is still attached.
 * The message contents are ignored.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Handler;
import android.os.Message;

class FeedbackFinishHandler extends Handler {
    final FeedbackFragment feedbackFragment;

    FeedbackFinishHandler(FeedbackFragment aFeedbackFragment) {
        feedbackFragment = aFeedbackFragment;
    }

    @Override
    public void handleMessage(Message aMessage) {
        super.handleMessage(aMessage);
        if (feedbackFragment.getActivity() != null) {
            feedbackFragment.getActivity().finish();
        }
    }
}
