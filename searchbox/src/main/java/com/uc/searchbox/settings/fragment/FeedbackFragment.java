/*
 * A settings screen where the user writes a feedback message and an optional contact and sends
 * them to a server. The views are filled from drafts kept in preferences. A title-bar button sends
 * the trimmed text through a FeedbackRequest when a network is available. After a successful send,
 * a delayed handler message closes the hosting activity. The drafts are written back to
 * preferences on state save and on view teardown, so text survives leaving the screen. The view
 * fields are set in onActivityCreated and read by the button, save and teardown, so those must run
 * after it.
 */
package com.uc.searchbox.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsAgent;
import com.uc.searchbox.baselib.util.AppContextHolder;
import com.uc.searchbox.baselib.util.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtil;
import com.uc.searchbox.engine.request.FeedbackRequest;
import com.uc.searchbox.preference.PreferenceUtil;

public class FeedbackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The parent is passed only for layout params; attachToRoot is false because the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.suggest_layout, container, false);
        return view;
    }

    /**
     * Bound in onActivityCreated; until then save() would throw, so it must not run earlier.
     */
    EditText suggestContent;
    EditText contactContent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Gives the whole window this background colour, not just the fragment's area.
        activity.getWindow().setBackgroundDrawableResource(R.color.common_bg);
        String suggest = PreferenceUtil.getFeedbackSuggestion(activity);
        String contact = PreferenceUtil.getFeedbackContact(activity);

        suggestContent = (EditText)getActivity().findViewById(R.id.suggest_content);
        suggestContent.setText(suggest);
        // Puts the cursor after the restored draft; setText and length() need a non-null string
        // from preferences, or this throws NullPointerException.
        suggestContent.setSelection(suggest.length());
        contactContent = (EditText)getActivity().findViewById(R.id.contact_content);
        contactContent.setText(contact);
        contactContent.setSelection(contact.length());

        // The cast fails with ClassCastException unless the host activity is a
        // TitleBarFragmentActivity, which supplies the title bar.
        TitleBarFragmentActivity titleActivity = (TitleBarFragmentActivity)getActivity();

        titleActivity.getTitleBar().setRightButton(R.string.submit, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the text at click time, trimmed, so leading or trailing spaces are never
                // sent.
                String suggest = suggestContent.getText().toString().trim();
                String contact = contactContent.getText().toString().trim();
                sendFeedback(suggest, contact);
            }
        });
    }

    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment. Its
     * only job is to close the activity when the delayed message arrives.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getActivity().finish();
            return false;
        }
    });

    /**
     * Logs the click, then sends if the network is up; otherwise it only shows a toast and the
     * screen stays open.
     */
    final void sendFeedback(String suggest, String contact) {
        StatsAgent.onEvent(getActivity(), "Click_Feedback_Send");
        Context app = getActivity().getApplicationContext();
        if (NetworkUtil.isNetworkAvailable(app)) {
            // The callback gets the fragment and both texts; the request gets the same texts, but
            // suggestion first.
            FeedbackRequest request = new FeedbackRequest(new FeedbackCallback(this, contact, suggest),
                    suggest, contact);
            request.execute(null);

            Context context = AppContextHolder.getContext();
            ToastUtil.show(context, getString(R.string.feedback_submiting), Toast.LENGTH_SHORT);
            // Gives the toast about two seconds on screen before the activity closes, whatever the
            // request's outcome.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Context context = getActivity().getApplicationContext();
            ToastUtil.show(context, getString(R.string.no_network), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        save();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending close message so finish() is not called after the view is gone.
        mHandler.removeMessages(0);
        // Called before super so the EditTexts still hold their text when it is read.
        save();
        super.onDestroyView();
    }

    private void save() {
        // Trimmed the same way as on send, so a draft of only spaces is saved as an empty string.
        String suggest = suggestContent.getText().toString().trim();
        String contact = contactContent.getText().toString().trim();
        PreferenceUtil.setFeedbackContact(getActivity(), contact);
        PreferenceUtil.setFeedbackSuggestion(getActivity(), suggest);
    }
}
