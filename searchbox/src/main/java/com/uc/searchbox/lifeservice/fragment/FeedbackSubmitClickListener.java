/*
 * Checks the feedback text and contact typed into FeedbackFragment before sending. A suggestion
 * shorter than 5 characters after trimming, or a non-empty contact that fails the checks, gives a
 * toast instead. Otherwise both strings are clipped and passed to sendFeedback.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackFragment feedbackFragment;

    FeedbackSubmitClickListener(FeedbackFragment aFeedbackFragment) {
        feedbackFragment = aFeedbackFragment;
    }

    @Override
    public void onClick(View arg0) {
        // Trimming comes before every length check, so whitespace at either end never counts
        // toward the limits.
        String suggest = feedbackFragment.suggestContent.getText().toString().trim();
        String contact = feedbackFragment.contactContent.getText().toString().trim();
        // Example: a trimmed suggestion of 4 characters shows the feedback_no_enough toast, and
        // nothing is sent.
        if (suggest.length() >= 5) {
            // A suggestion longer than 500 characters is cut to its first 500.
            if (suggest.length() >= 500) {
                suggest = suggest.substring(0, 500);
            }
            // An empty contact is allowed. A non-empty one is rejected with a toast if shorter
            // than 4 characters or if StringUtils.containsNonChinese returns false.
            if (!TextUtils.isEmpty(contact) && contact.length() < 4) {
                ToastUtils.makeToast(feedbackFragment.getActivity()
                        .getApplication(), feedbackFragment.getActivity().getString(
                                LifeServiceStringIds.feedback_contact_error), Toast.LENGTH_SHORT);
            }
            else if (!TextUtils.isEmpty(contact) && !StringUtils.containsNonChinese(contact)) {
                ToastUtils.makeToast(feedbackFragment.getActivity()
                        .getApplication(), feedbackFragment.getActivity().getString(
                                LifeServiceStringIds.feedback_contact_error), Toast.LENGTH_SHORT);
            }
            else{
                // The contact is cut to 100 characters. An empty contact reaches sendFeedback as
                // an empty string.
                if (contact.length() > 100) {
                    contact = contact.substring(0, 100);
                }
                feedbackFragment.sendFeedback(suggest, contact);
            }
        }
        else {
            ToastUtils.makeToast(feedbackFragment.getActivity().getApplication(),
                    feedbackFragment.getActivity().getString(LifeServiceStringIds.feedback_no_enough),
                    Toast.LENGTH_SHORT);
        }
    }
}
