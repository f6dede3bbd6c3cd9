/*
 * Manages a one-to-one IM conversation: pinning it to the top, setting a nickname (alias) for the
 * other user and clearing its chat history. onViewCreated reads the session and its display name
 * from the hosting activity's intent, and onActivityCreated then uses them, so that order is
 * required. The switch, nickname dialog and edit, progress helper, user and user service are
 * package-private fields. The separate listener and callback classes in this package read and
 * change them directly. Network requests start only when a connection is present, and their
 * failures are routed back through reconnectIm.
 */
package com.uc.searchbox.lifeservice.im.imkit.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserService;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.OnSwitchChangedListener;
import com.uc.searchbox.commonui.view.Switch;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.UserCache;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;

public class ChatImManagerFragment extends ManagerFregment implements OnSwitchChangedListener {
    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_im_manager;
    }

    /**
     * Shows the session's top state; StayOnTopCallback sets it again from session.getTop() when a
     * pin request fails.
     */
    Switch topSwitch;
    TextView nicknameView;
    SingleSession session;
    String sessionName;
    /**
     * Built on the first nickname tap and reused afterwards, together with nicknameEdit.
     */
    CommonDialog nicknameDialog;
    EditText nicknameEdit;
    ActivityDialogHelper progressHelper;
    private UserCache imManager;
    /**
     * The other participant, looked up from the user cache; ConfirmNicknameListener passes its
     * openId to updateAlias, so it must be set before the dialog is confirmed.
     */
    User imUser;
    UserService userService;

    @Override
    protected void initViews(View view) {
        // Called from ManagerFregment.onCreateView, before the intent data is read, so only view
        // lookup and listener wiring happen here.
        topSwitch = (Switch) view.findViewById(LifeServiceViewIds.s_set_top);
        topSwitch.setOnChangedListener(this);

        nicknameView = (TextView) view.findViewById(LifeServiceViewIds.tv_nickname);
        nicknameView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both extras must be present, because onActivityCreated uses session without a null
        // check.
        session = (SingleSession) getActivity().getIntent().getSerializableExtra("session_conversation");
        sessionName = getActivity().getIntent().getStringExtra("session name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any positive top value counts as pinned: 0 leaves the switch off and 1 turns it on.
        topSwitch.setChecked(session.getTop() > 0);
        progressHelper = new ActivityDialogHelper(getActivity());
        imManager = CacheManager.getUserCache();
        imUser = imManager.getUser(ImHelper.getOtherPeerId(session.getConversation()));
        userService = ImServices.getUserService();
        // The label comes from the session and the intent name; UpdateAliasCallback refreshes it
        // the same way after a successful alias change.
        nicknameView.setText(session.title(sessionName));
    }


    @Override
    protected void clearRecords() {
        // Offline, nothing is sent and only a failure toast is shown; the result of an online
        // request arrives in ClearImRecordsCallback.
        if (UiUtils.isNetworkConnected(getActivity())) {
            session.getConversation().clear(new ClearImRecordsCallback(this));
        } else {
            progressHelper.showToast(getString(LifeServiceStringIds.delete_chat_records_failed));
        }
    }

    /**
     * 错误码为 408 且网络可用时重新登录IM
     */
    final void reconnectIm(String errorCode) {
        // The constant comes first, so a null errorCode just yields false; any other code, or 408
        // while offline, does nothing.
        if ("408".equals(errorCode) && UiUtils.isNetworkConnected(AppState.getAppContext())) {
            ImHelper.reloginWithListener(new ReconnectCallback(this));
        }
    }

    @Override
    public void onSwitchChanged(Switch s, boolean isOn) {
        // Offline, no request is sent and the switch keeps the position the user gave it.
        if (UiUtils.isNetworkConnected(getActivity())) {
            if (isOn) {
                // Only turning pinning on is reported to stats; turning it off is not.
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Manage", "聊天置顶");
            }
            // StayOnTopCallback handles failures, including restoring the switch and relogin on
            // 408.
            session.getConversation().stayOnTop(isOn, new StayOnTopCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the delete-records view before the nickname view is checked.
        super.onClick(v);
        if (v.getId() == LifeServiceViewIds.tv_nickname) {
            if (nicknameDialog == null) {
                View contentView = getActivity().getLayoutInflater().inflate(LayoutRes.alert_set_nickname, null);
                nicknameEdit = (EditText) contentView.findViewById(LifeServiceViewIds.et_nickname);
                nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
                nicknameDialog = new CommonDialog(getActivity());
                nicknameDialog.setTitle(getString(LifeServiceStringIds.set_nickname));
                nicknameDialog.setContentView(contentView);
                nicknameDialog.setCancelButton(LifeServiceStringIds.button_no, new CancelNicknameListener(this));
                nicknameDialog.setPositiveButton(LifeServiceStringIds.button_yes, new ConfirmNicknameListener(this));
            }
            nicknameDialog.show();
            // The text is set after show(), so every opening starts from the nickname currently
            // displayed rather than the last unconfirmed edit.
            nicknameEdit.setText(nicknameView.getText());
            // After 250 ms the cursor is moved to the end of the text, while the keyboard is shown
            // on its own delay.
            nicknameEdit.postDelayed(new SelectAllRunnable(this), 250);
            UiUtils.showKeyboardDelayed(nicknameEdit);
        }
    }

    @Override
    public void onDestroy() {
        // progressHelper is still null if onActivityCreated never ran.
        if (progressHelper != null) {
            progressHelper.finish();
        }
        super.onDestroy();
    }
}
