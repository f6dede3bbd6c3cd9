/*
 * Hosts the home screen: a card list with a search header, a floating search bar that slides in on
 * scroll, and a skin that sets the background, floating logo and status-bar tint. Views are wired
 * in onCreateView and the card list is initialised once the activity exists. searchSugPanel and
 * quickReturnListener stay null until HeaderBindListener sees the header card bind, which is why
 * most methods null-check them. Lifecycle, visibility, intents and activity results are forwarded
 * to mainController, which is the card list itself.
 */
package com.uc.searchbox.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.card.CardLifecycle;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.CardRecyclerView;
import com.uc.searchbox.card.quickreturn.QuickReturnScrollListener;
import com.uc.searchbox.engine.dto.SearchResultDto;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.StateEvent;
import com.uc.searchbox.push.PushSettings;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.SkinConfig;
import com.uc.searchbox.skin.StatusBarTint;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.views.MainBottomView;
import com.uc.searchbox.views.MainFloatView;
import com.uc.searchbox.views.MainSearchController;

public class MainFragment extends BaseFragment {
    private CardLifecycle mainController;
    private MainFloatView floatView;

    /**
     * These fields are package-private so the listener classes in this package can read and assign
     * them.
     */
    CardRecyclerView cardRecyclerView;
    QuickReturnScrollListener quickReturnListener;
    /**
     * Null until the header card binds and HeaderBindListener creates it.
     */
    MainSearchController searchSugPanel;
    View floatSearchAnimView;
    /**
     * Identity string of the suggestion fragment, written by onSaveInstanceState and read back in
     * onCreate. onVisible compares it with the suggestion fragment now shown.
     */
    private String fragmentToken;

    View rootView = null;
    private ImageView floatLogoImg = null;
    private SearchResultDto skinInfo = null;
    private ImageView bgImg = null;
    /**
     * Wall-clock time of the last onVisible, or 0 before the first one. It is used to detect a
     * session timeout.
     */
    private long lastResumeTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreFragmentToken(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's view.
        rootView = inflater.inflate(R.layout.main_fragment_layout, null);
        initView();
        // Must follow initView, which sets mainController; before that the call would be skipped
        // because mainController is still null.
        attachController();
        return rootView;
    }

    private void initView() {
        bgImg = (ImageView) rootView.findViewById(R.id.main_fragment_bg_img);
        cardRecyclerView = (CardRecyclerView) rootView.findViewById(R.id.card_view_list);
        floatSearchAnimView = rootView.findViewById(R.id.float_search_view_anim);
        floatView = (MainFloatView) floatSearchAnimView.findViewById(R.id.float_search_view_float);
        // The card list doubles as the lifecycle controller that every forwarding method below
        // calls.
        setMainController(cardRecyclerView);
        setContentListView(cardRecyclerView);
        cardRecyclerView.setOnUpdateParentViewListener(new MainParentViewListener(this));
        // The header search UI is not built here; it is built later, when the header card is
        // bound.
        cardRecyclerView.setOnBindViewListener(new HeaderBindListener(this));
        initSkin();
    }

    /**
     * Runs when cards are ready. If the floating copy of the search bar is showing, it is hidden
     * and the header's own search view is shown in its place.
     */
    final void restoreSearchView() {
        if (floatSearchAnimView.getVisibility() == View.VISIBLE) {
            floatSearchAnimView.setVisibility(View.INVISIBLE);
            searchSugPanel.getMainSearchView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Card list initialisation waits until the host activity exists.
        cardRecyclerView.init();
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent only when this activity is not the root of its task.
        if (!getActivity().isTaskRoot()) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.uc.searchbox.action.MAIN_DESTROYED"));
        }
        detachController();
        // The controller is torn down and its reference dropped, so later callbacks skip it.
        if (mainController != null) {
            mainController.onDestroy();
            setMainController(null);
        }
        if (cardRecyclerView != null) {
            // Removes the quick-return scroll listener that HeaderBindListener installed.
            cardRecyclerView.removeOnScrollListener(quickReturnListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active skin is read again on each resume, so a skin switched elsewhere takes effect
        // here.
        refreshSkinAndStatusBar();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void detachController() {
        if (mainController != null) {
            mainController.onActivityStart(getActivity());
        }
    }

    private void attachController() {
        if (mainController != null) {
            mainController.onActivityStop(getActivity());
        }
    }

    /**
     * Casts the host to MainActivity, so the fragment must be hosted there. It does nothing while
     * detached or when the activity has no bottom view.
     */
    public void setBottomViewVisible(boolean isVisible) {
        if (getActivity() != null) {
            MainBottomView mainBottomView = ((MainActivity) getActivity()).getBottomView();
            if (mainBottomView != null) {
                if (isVisible) {
                    mainBottomView.show();
                } else {
                    mainBottomView.hide();
                }
            }
        }
    }

    public void dismissSearchPanel() {
        if (searchSugPanel != null && searchSugPanel.isSuggestVisible()) {
            searchSugPanel.dismiss();
        }
    }

    public boolean isSearchPanelShowing() {
        return searchSugPanel != null && searchSugPanel.isSuggestVisible();
    }

    /**
     * Back has this order of priority: collapsing an expanded card comes first, then closing a
     * visible suggestion panel, which also logs a stats event. It returns false when neither
     * applies, leaving back to the caller.
     */
    public boolean handleBackPressed() {
        boolean isBackHandled = false;
        if (cardRecyclerView != null && cardRecyclerView.collapseExpandedCard()) {
            isBackHandled = true;
        } else if (searchSugPanel != null && searchSugPanel.isSuggestVisible()) {
            isBackHandled = true;
            searchSugPanel.dismiss();
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Sug_Back", "点击物理返回按钮");
        }
        return isBackHandled;
    }

    /**
     * The status bar tint comes from the skin's getAuthor value. If parseColor returns null, the
     * current tint is kept.
     */
    public void refreshSkinAndStatusBar() {
        // loadSkin updates skinInfo first, so the tint below uses the skin that is now active.
        loadSkin(bgImg);
        if (skinInfo != null) {
            Integer statusBarColor = SkinConfig.parseColor(skinInfo.getAuthor());
            if (statusBarColor != null) {
                StatusBarTint.getInstance().setColor(statusBarColor);
            }
        }
    }

    public void refreshCards() {
        if (mainController != null) {
            mainController.onCardHidden();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 300 with data is handled as a voice result: its extra.keyword text opens a
        // new search window tagged "voice". The result is still forwarded to the controller
        // afterwards.
        if (requestCode == 300 && data != null) {
            String voiceText = data.getStringExtra("extra.keyword");
            MultiWindowManager.getInstance().openWindow(voiceText, getActivity(), -1, "voice");
        }
        if (mainController != null) {
            mainController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reloadCards() {
        if (mainController != null) {
            mainController.onCardShown();
        }
    }

    public void dispatchNewIntent(Intent intent) {
        if (mainController != null) {
            mainController.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A token is saved only while suggestions are visible; it is the suggestion fragment's
        // toString.
        if (searchSugPanel != null && searchSugPanel.isSuggestVisible()) {
            if (outState == null) {
                outState = new Bundle();
            }
            outState.putString("fragment_token", searchSugPanel.getSuggestFragment().toString());
        }
        super.onSaveInstanceState(outState);
    }

    private void restoreFragmentToken(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragmentToken = savedInstanceState.getString("fragment_token");
        }
    }

    /**
     * Runs once during view setup. When an active skin exists, it applies that skin's background
     * and logo and stores it in skinInfo. In both cases it asks SkinConfig to sync the skin list.
     */
    private void initSkin() {
        skinInfo = SkinConfig.getActiveSkin(AppState.getAppContext());
        if (skinInfo == null) {
            SkinConfig.syncSkinList(AppState.getAppContext());
        } else {
            applySkinBackground(skinInfo, bgImg);
            loadFloatLogo(skinInfo);
            SkinConfig.syncSkinList(AppState.getAppContext());
        }
    }

    /**
     * Reloads the floating logo only when the skin changed. The stored skin counts as unchanged if
     * it has a logo URI (getRating) and the same id as the active skin. For example, stored id 5
     * with a logo and active id 5 skips the reload, while active id 6, or a stored skin without a
     * logo, reloads it. The background colour is not applied again here; only initSkin applies it.
     */
    private void loadSkin(ImageView bgImg) {
        SearchResultDto tempSkin = SkinConfig.getActiveSkin(AppState.getAppContext());
        if (tempSkin == null) {
            SkinConfig.syncSkinList(AppState.getAppContext());
        } else {
            if (skinInfo != null && !TextUtils.isEmpty(skinInfo.getRating()) && skinInfo.getId() == tempSkin.getId()) {
            } else {
                //皮肤更换或者第一次运行时，重新加载皮肤
                loadFloatLogo(tempSkin);
            }
            // Stored even when unchanged, so the status-bar tint reads the current skin.
            skinInfo = tempSkin;
            SkinConfig.syncSkinList(AppState.getAppContext());
        }
    }

    private void applySkinBackground(SearchResultDto skinDto, ImageView bgImg) {
        // A colour parseColor cannot read (null) falls back to the default main_fragment_bg color.
        final Integer bgColor = SkinConfig.parseColor(skinDto.getImage());
        if (bgColor != null) {
            rootView.setBackgroundColor(bgColor);
        } else {
            //重置皮肤背景色
            rootView.setBackgroundColor(getResources().getColor(R.color.main_fragment_bg));
        }
    }

    private void loadFloatLogo(SearchResultDto tempSkin) {
        floatLogoImg = (ImageView) rootView.findViewById(R.id.float_logo_img);
        // With no logo URI or no logo view, the current image stays in place.
        if (tempSkin == null || TextUtils.isEmpty(tempSkin.getRating()) || floatLogoImg == null) {
            return;
        }
        // Memory and disk caching keep the logo from being fetched again on each resume. The
        // bundled logo shows while loading, for an empty URI and on failure.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.alisearch_logo)
                .showImageForEmptyUri(R.drawable.alisearch_logo)
                .showImageOnFail(R.drawable.alisearch_logo).build();
        ImageLoader.getInstance().displayImage(tempSkin.getRating(), floatLogoImg, mOptions);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PushSettings.getInstance().setPushEnabled(true);
        if (cardRecyclerView != null) {
            cardRecyclerView.collapseExpandedCard();
        }
        if (mainController != null) {
            mainController.onResume();
        }
        long currentTime = System.currentTimeMillis();
        int sessionTime = AppPrefs.getSessionTime(AppState.getAppContext());
        // Session timeout: AppPrefs gives minutes, which are converted to milliseconds. For
        // example, a session time of 30 means a gap over 1,800,000 ms refreshes the cards, resets
        // the card sort and posts state event 202. The first visit is skipped because
        // lastResumeTime is still 0. The 60L keeps the product in long arithmetic.
        if (lastResumeTime > 0 && (currentTime - lastResumeTime) > (sessionTime * 60L * 1000L)) {
            if (cardRecyclerView != null) {
                cardRecyclerView.refreshCards();
            }
            CardManager.getInstance().resetSort(true);
            EventHub.postOnMainThread(new StateEvent(202));
        }
        // Updated on every visit, so the gap is measured from the most recent time the screen
        // became visible.
        lastResumeTime = currentTime;
        // When the suggestion fragment saved before a restore differs from the one now shown, the
        // suggestion fragment is hidden.
        if (!TextUtils.isEmpty(fragmentToken) && searchSugPanel != null && searchSugPanel.getSuggestFragment() != null
                && !fragmentToken.equals(searchSugPanel.getSuggestFragment().toString())) {
            searchSugPanel.hideSuggestFragment();
        }
    }

    @Override
    protected void onInvisible() {
        // Leaving view collapses cards and closes suggestions, so the screen returns in its plain
        // state. The controller is then paused.
        super.onInvisible();
        if (cardRecyclerView != null) {
            cardRecyclerView.collapseExpandedCard();
        }
        if (searchSugPanel != null && searchSugPanel.isSuggestVisible()) {
            searchSugPanel.dismiss();
        }
        if (mainController != null) {
            mainController.onPause();
        }
    }

    public void setMainController(CardLifecycle mainController) {
        this.mainController = mainController;
    }

    public void resetFloatTranslation() {
        if (floatSearchAnimView != null) {
            floatSearchAnimView.setTranslationY(0);
        }
    }

    /**
     * Keeps the header search text and its floating copy in sync.
     */
    public void setSearchText(String query) {
        if (searchSugPanel != null) {
            searchSugPanel.setSearchText(query);
        }
        if (floatView != null) {
            floatView.setText(query);
        }
    }

    /**
     * Applies the same camera-view visibility to the header search view and its floating copy.
     */
    public void setCameraViewVisible(int visibility) {
        if (searchSugPanel != null) {
            searchSugPanel.setCameraViewVisible(visibility);
        }
        if (floatView != null) {
            floatView.setCameraViewVisible(visibility);
        }
    }
}
