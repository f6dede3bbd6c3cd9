/*
 * Shows a feedback form with a suggestion field and a contact field, keeps their text as a draft
 * in LifeServicePrefs, and sends it with a FeedbackRequest. The drafts are read into the fields
 * once the activity exists. They are written back, trimmed, both on state save and when the view
 * is destroyed. Sending also posts a delayed message to a FeedbackFinishHandler, and onDestroyView
 * cancels that message.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.engine.qa.FeedbackRequest;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.prefs.LifeServicePrefs;

public class FeedbackFragment extends BaseFragment {

    EditText suggestContent;
    EditText contactContent;

    /**
     * Receives the what=0 message that sendFeedback posts two seconds after a send; it is built
     * with a reference to this fragment instance.
     */
    private Handler mHandler = new FeedbackFinishHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getWindow().setBackgroundDrawableResource(ColorIds.common_bg);

        String suggest = LifeServicePrefs.getFeedbackContent(getActivity());
        String contact = LifeServicePrefs.getFeedbackContact(getActivity());

        suggestContent = (EditText) getActivity().findViewById(LifeServiceViewIds.suggest_content);
        suggestContent.setText(suggest);
        // Places the cursor after the restored draft so typing continues at its end; for an empty
        // draft the position is 0.
        suggestContent.setSelection(suggest.length());
        contactContent = (EditText) getActivity().findViewById(LifeServiceViewIds.contact_content);
        contactContent.setText(contact);
        contactContent.setSelection(contact.length());

        AppTitleBar titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();

        titleBar.setRightTextItem(LifeServiceStringIds.submit, new FeedbackSubmitClickListener(this));
    }

    //发送反馈，无网络时提示
    final void sendFeedback(String message, String contact) {
        StatsReportHelper.onEvent(getActivity(), "Click_Feedback_Send");

        // Without a network no request is built or sent and only a toast is shown; the stats event
        // above is logged either way.
        if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {

            FeedbackRequest feedbackRequest = new FeedbackRequest(
                    new FeedbackTaskCallback(this, contact, message),
                    message, contact
            );
            feedbackRequest.deliverResult(null);

            ToastUtils.makeToast(AppState.getAppContext(), getString(LifeServiceStringIds.feedback_submiting), Toast.LENGTH_SHORT);

            // Message 0 reaches FeedbackFinishHandler after 2000 ms; onDestroyView removes it if
            // the view goes away first.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ToastUtils.makeToast(getActivity().getApplicationContext(), getString(LifeServiceStringIds.no_network), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.suggest_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        save();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeMessages(0);

        save();
        super.onDestroyView();
    }

    /**
     * Stores trimmed text, so a field holding only spaces is saved as an empty draft.
     */
    private void save() {
        String suggest = suggestContent.getText().toString().trim();
        String contact = contactContent.getText().toString().trim();

        LifeServicePrefs.setFeedbackContact(getActivity(), contact);
        LifeServicePrefs.setFeedbackContent(getActivity(), suggest);
    }
}
