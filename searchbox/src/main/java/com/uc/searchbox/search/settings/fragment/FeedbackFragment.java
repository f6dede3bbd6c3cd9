/*
 * Lets the user write and send feedback with optional contact details. The two text fields are
 * restored from CorePreference drafts when the activity is created. They are written back on
 * save-state and on destroy, so unsent text survives leaving the screen. A submit view placed in
 * the activity's title bar validates and trims the input, then sendFeedback runs SendFeedbackTask
 * when the network is up and schedules the activity to close two seconds later through mHandler.
 * The task callbacks clear the stored drafts on success or store the sent text again on failure.
 */
package com.uc.searchbox.search.settings.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.task.Failure;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.NetworkUtils;
import com.uc.searchbox.baselib.utils.StringUtils;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.engine.task.SendFeedbackTask;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.views.AppTitleBar;

public class FeedbackFragment extends BaseFragment {

    EditText mContentEditText;
    EditText mContactEditText;
    /**
     * Any message finishes the hosting activity if the fragment is still attached; sendFeedback
     * posts message 0 with a 2000 ms delay and onDestroy removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                getActivity().finish();
            }

        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.suggest_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setBackgroundDrawableResource(R.color.common_bg);
        String feedbackContent = CorePreference.getFeedbackContent(getActivity());
        String feedbackContact = CorePreference.getFeedbackContact(getActivity());
        mContentEditText = (EditText) getActivity().findViewById(R.id.suggest_content);
        mContentEditText.setText(feedbackContent);
        // Places the cursor after the restored draft; the getter's default is an empty string, so
        // an unset draft gives position 0.
        mContentEditText.setSelection(feedbackContent.length());
        mContactEditText = (EditText) getActivity().findViewById(R.id.contact_content);
        mContactEditText.setText(feedbackContact);
        mContactEditText.setSelection(feedbackContact.length());

        // The title bar's extend view is inflated from dowload_clear_layout and its first child
        // relabelled as submit; the casts below assume the host activity is a
        // TitleBarFragmentActivity.
        RelativeLayout extendView = (RelativeLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.dowload_clear_layout, null);
        TextView title = (TextView) extendView.getChildAt(0);
        title.setText(R.string.submit);
        ((TitleBarFragmentActivity)getActivity()).getTitleBar().setTileExtendView(extendView);
        ((TitleBarFragmentActivity) getActivity()).getTitleBar().setTitleExtendListener(new AppTitleBar.OnTitleClickListener() {
            @Override
            public void onExtendClick() {
                String feedbackContent = mContentEditText.getText().toString().trim();
                String feedbackContact = mContactEditText.getText().toString().trim();
                // Content must be at least 5 characters after trimming and is cut to its first
                // 500, so 600 characters send only the first 500, while 4 characters show the
                // not-enough toast.
                if (feedbackContent.length() >= 5) {
                    String addCon = "";
                    if (feedbackContent.length() >= 500) {
                        addCon = feedbackContent.substring(0, 500);
                    } else {
                        addCon = feedbackContent;
                    }
                    // Contact is optional: when non-empty it is rejected if shorter than 4
                    // characters or if StringUtils.hasNoChinese returns false for it; an empty
                    // contact passes both checks.
                    if (!TextUtils.isEmpty(feedbackContact) && feedbackContact.length() < 4) {
                        ToastUtils.showToast(getActivity().getApplication(), getActivity().getString(R.string.feedback_contact_error), Toast.LENGTH_SHORT);
                    } else if (!TextUtils.isEmpty(feedbackContact) && !StringUtils.hasNoChinese(feedbackContact)) {
                        ToastUtils.showToast(getActivity().getApplication(), getActivity().getString(R.string.feedback_contact_error), Toast.LENGTH_SHORT);
                    } else {
                        String con = "";
                        // An accepted contact is cut to 100 characters, so a 120-character contact
                        // sends only its first 100.
                        if (feedbackContact.length() > 100) {
                            con = feedbackContact.substring(0, 100);
                        } else {
                            con = feedbackContact;
                        }
                        sendFeedback(addCon, con);
                    }
                } else {
                    ToastUtils.showToast(getActivity().getApplication(), getActivity().getString(R.string.feedback_no_enough), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw, untrimmed field text as drafts, the same values onDestroy stores.
        String content = mContentEditText.getText().toString();
        String contact = mContactEditText.getText().toString();
        CorePreference.setFeedbackContact(getActivity(), contact);
        CorePreference.setFeedbackContent(getActivity(), content);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending delayed finish so it cannot fire after the fragment is destroyed.
        mHandler.removeMessages(0);
        String content = mContentEditText.getText().toString();
        String contact = mContactEditText.getText().toString();
        CorePreference.setFeedbackContact(getActivity(), contact);
        CorePreference.setFeedbackContent(getActivity(), content);
        super.onDestroy();
    }

    /**
     * When NetworkUtils reports no connection, shows a no-network toast and sends nothing;
     * otherwise starts the task, shows a submitting toast and posts the delayed finish without
     * waiting for the result.
     */
    final void sendFeedback(final String content, final String contact) {
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            new SendFeedbackTask(new TaskCallback() {

                @Override
                public void onFailure(Failure failure) {
                    // Callbacks use LibConfigs.APP_CONTEXT rather than getActivity(), since the
                    // activity may already be finished by the time the task returns.
                    ToastUtils.showToast(
                            LibConfigs.APP_CONTEXT,
                            LibConfigs.APP_CONTEXT
                                    .getString(R.string.feedback_fail),
                            Toast.LENGTH_SHORT);
                    // Failure stores the trimmed and truncated text that was sent, replacing any
                    // draft onDestroy wrote in the meantime.
                    CorePreference.setFeedbackContact(LibConfigs.APP_CONTEXT, contact);
                    CorePreference.setFeedbackContent(LibConfigs.APP_CONTEXT, content);
                }

                @Override
                public void onSuccess(Object result) {
                    ToastUtils.showToast(
                            LibConfigs.APP_CONTEXT,
                            LibConfigs.APP_CONTEXT
                                    .getString(R.string.feedback_success),
                            Toast.LENGTH_SHORT);
                    // The fields are cleared only while the fragment is attached; the stored
                    // drafts are cleared either way, overriding any draft onDestroy already saved.
                    if (getActivity() != null) {
                        mContentEditText.setText("");
                        mContactEditText.setText("");
                    }
                    CorePreference.setFeedbackContact(LibConfigs.APP_CONTEXT, "");
                    CorePreference.setFeedbackContent(LibConfigs.APP_CONTEXT, "");
                }

            }, content, contact).execute(null);
            ToastUtils.showToast(
                    LibConfigs.APP_CONTEXT,
                    LibConfigs.APP_CONTEXT
                            .getString(R.string.feedback_submiting),
                    Toast.LENGTH_SHORT);

            // The activity closes 2 seconds after submission, whatever the task's result.
            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            ToastUtils.showToast(getActivity().getApplicationContext(), getString(R.string.no_network), Toast.LENGTH_SHORT);
        }
    }

}
