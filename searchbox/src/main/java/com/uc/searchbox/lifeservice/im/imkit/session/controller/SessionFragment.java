package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.sender.MediaMessageSender;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatStateManager;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.push.PushSettings;

/**
 * Container that swaps between the logged-in and logged-out child lists, based on both the IM
 * login and the account login.
 */
public class SessionFragment extends BaseFragment implements BackPressListener {
    private View containerView;
    private SessionForUnloginFragment unloginFragment;
    private SessionForLoginFragment loginFragment;
    ActivityDialogHelper progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(LayoutRes.session_container, container, false);
        return containerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventHub.register(this);
        progressDialog = new ActivityDialogHelper(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSessions();
    }

    private void refreshSessions() {
        // While IM is disabled only a progress dialog is shown. AuthEvent 75 dismisses it and
        // checks the login state again.
        if (LifeServiceApp.getInstance().isImEnabled()) {
            MediaMessageSender.getInstance().init(getActivity());
            checkLoginState();
        } else {
            progressDialog.showDefaultProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        CacheManager.clearChatCaches();
        EventHub.unregister(this);
        if (progressDialog != null) {
            progressDialog.finish();
        }
        super.onDestroy();
    }

    /**
     * 3种状态：1：已登录 2：未登录 3：IM未登录，但已登录服务端
     */
    private void checkLoginState() {

        // When IM is logged in but the account is not, no branch matches and the current child
        // stays.
        if (ImHelper.isLogin() && LoginHelper.isLoggedIn()) {
            showLoginFragment();
        } else if (!ImHelper.isLogin() && LoginHelper.isLoggedIn()) {
            // The child list is chosen later, through SessionConnectionListener, once the relogin
            // reports back.
            ImHelper.reloginWithListener(new SessionConnectionListener(this));
        } else if (!ImHelper.isLogin() && !LoginHelper.isLoggedIn()) {
            showUnloginFragment();
        }

    }

    /**
     * Does nothing if the child is already added. Otherwise the login child is dropped, so the
     * next login builds a fresh one.
     */
    private void showUnloginFragment() {
        if (unloginFragment != null) {
            if (unloginFragment.isAdded()) {
                return;
            }
        } else {
            unloginFragment = new SessionForUnloginFragment();
        }
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.replace(LifeServiceViewIds.session_container, unloginFragment);
        if (loginFragment != null) {
            transaction.remove(loginFragment);
            transaction.detach(loginFragment);
            loginFragment = null;
        }
        // Allows switching after the state is saved without throwing. The switch may then be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    final void showLoginFragment() {
        if (loginFragment != null) {
            if (loginFragment.isAdded()) {
                return;
            }
        } else {
            loginFragment = new SessionForLoginFragment();
        }
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        transaction.replace(LifeServiceViewIds.session_container, loginFragment);
        if (unloginFragment != null) {
            transaction.remove(unloginFragment);
            transaction.detach(unloginFragment);
            unloginFragment = null;
        }
        transaction.commitAllowingStateLoss();
    }

    public void onEventMainThread(AuthEvent event) {
        if (event.message == 32 || event.message == 30) {
            // The message cache is cleared before the logged-in list is shown, so sessions from
            // the other list do not carry over.
            CacheManager.getChatMessageCache().clear();
            showLoginFragment();
        } else if (event.message == 75) {
            progressDialog.dismissProgress();
            MediaMessageSender.getInstance().init(getActivity());
            checkLoginState();
        } else if (event.message == 37) {
            showUnloginFragment();
        }
    }

    private void enterMessageTab() {
        ChatStateManager.getInstance().notifyUnread(getActivity()
                .getApplicationContext());
        if (loginFragment != null) {
            // The stats event is sent only on the change from not running to running.
            if (!loginFragment.isRunning()) {
                loginFragment.setRunning(true);
                StatsReportHelper.onEventWithLabel(getActivity(),
                        "View_Dialogue_List", "消息tab进入");
            }
        }
        // checkLoginState commits fragment transactions, so it runs only while the activity is
        // alive.
        if (UiUtils.isActivityAlive(getActivity())) {
            checkLoginState();
        }
    }

    private void leaveMessageTab() {
        if (loginFragment != null) {
            if (loginFragment.isRunning()) {
                loginFragment.setRunning(false);
            }
        }
    }

    @Override
    public void onStart() {
        // Chat visibility follows this fragment's start and stop.
        ChatStateManager.getInstance().setVisible(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        ChatStateManager.getInstance().setVisible(false);
        super.onStop();
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PushSettings.getInstance().setPushEnabled(true);
        enterMessageTab();
        refreshSessions();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        leaveMessageTab();
        progressDialog.dismissProgress();
    }
}
