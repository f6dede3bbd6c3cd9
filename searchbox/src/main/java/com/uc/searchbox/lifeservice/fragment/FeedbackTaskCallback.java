/*
 * Reports the result of a feedback task with a toast and updates the feedback draft stored in
 * LifeServicePrefs. On failure, the contact and suggestion captured at construction are written
 * back so they are kept. On success, the stored draft is set to empty strings and, if the fragment
 * is attached, its input fields are emptied.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.widget.Toast;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.prefs.LifeServicePrefs;

class FeedbackTaskCallback extends JsonTaskCallback {
    final FeedbackFragment feedbackFragment;
    /**
     * Captured when the callback is created, so onError can restore them whatever the fields hold
     * later.
     */
    final String previousContact;
    final String previousSuggest;

    FeedbackTaskCallback(FeedbackFragment aFeedbackFragment,
            String aPreviousContact, String aPreviousSuggest) {
        feedbackFragment = aFeedbackFragment;
        previousContact = aPreviousContact;
        previousSuggest = aPreviousSuggest;
    }

    @Override
    public void onError(TaskError aTaskError) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        ToastUtils.makeToast(AppState.getAppContext(), AppState.getAppContext().getString(
                LifeServiceStringIds.feedback_fail), Toast.LENGTH_SHORT);
        LifeServicePrefs.setFeedbackContact(
                AppState.getAppContext(), previousContact);
        LifeServicePrefs.setFeedbackContent(
                AppState.getAppContext(), previousSuggest);
    }

    @Override
    public void onSuccess(Object aO) {
        ToastUtils.makeToast(AppState.getAppContext(),
                AppState.getAppContext().getString(LifeServiceStringIds.feedback_success),
                Toast.LENGTH_SHORT);
        if (feedbackFragment.getActivity() != null) {
            feedbackFragment.suggestContent.setText("");
            feedbackFragment.contactContent.setText("");
        }
        LifeServicePrefs.setFeedbackContact(
                AppState.getAppContext(), "");
        LifeServicePrefs.setFeedbackContent(
                AppState.getAppContext(), "");
    }

}
