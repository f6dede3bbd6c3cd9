/*
 * Runs the home screen's search suggestion panel. show fades the cover image in over 200 ms and
 * passes the end of the fade to a listener, and dismiss fades it out the same way. showSuggest
 * either adds a new SearchSuggestFragment under a fixed tag or re-shows the one the manager
 * already holds, and hideSuggestFragment resets and hides it. The controller registers itself as
 * that fragment's callback, so onFragmentVisibilityChanged either runs the fade-out or restores
 * the home views at once, using the float visibility that show recorded.
 */
package com.uc.searchbox.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.uc.searchbox.R;
import com.uc.searchbox.fragments.MainFragment;
import com.uc.searchbox.sug.FragmentVisibilityListener;
import com.uc.searchbox.sug.SearchSuggestFragment;

/**
 * The home screen's search: a tap on the header's search box (or its floating copy) covers the
 * cards and opens the suggestion panel; closing it brings the home screen back.
 */
public class MainSearchController implements FragmentVisibilityListener {

    /**
     * The tag lets showSuggest find an already added fragment, so a second open reuses it instead
     * of adding another.
     */
    private static final String SUGGEST_FRAG_NAME = "MainSuggestFragment";

    private final FragmentManager fragmentManager;
    private final View suggestContainer;
    private SearchSuggestFragment suggestFragment;

    SearchView floatSearchView;
    ImageView floatCoverView;
    View mainSearchLayout;
    View floatEntranceView;
    View floatSearchLayout;
    /**
     * Recorded by show before anything changes, and read back when the home views are restored.
     */
    boolean isFloatVisible;

    public MainSearchController(MainFragment fragment, FragmentManager fragmentManager, View headerView, View floatSearchLayout) {
        this.fragmentManager = fragmentManager;
        this.floatSearchLayout = floatSearchLayout;
        View rootView = fragment.getView();
        this.floatSearchView = (SearchView) rootView.findViewById(R.id.float_search_view_float);
        this.floatCoverView = (ImageView) rootView.findViewById(R.id.float_cover_view);
        this.suggestContainer = rootView.findViewById(R.id.suggest_frag_container);
        this.mainSearchLayout = headerView.findViewById(R.id.main_search_view);
        this.floatEntranceView = floatSearchLayout;
    }

    /**
     * Opens the suggestions; expanded tells whether the header was showing when the search began.
     */
    public void show(boolean expanded) {
        // A second open while the panel is up is ignored, so the saved float visibility is not
        // overwritten with the state during search.
        if (isSuggestVisible()) {
            return;
        }
        isFloatVisible = floatSearchLayout.getVisibility() == View.VISIBLE;
        // Making the floating layout and cover clickable lets them absorb touches while the panel
        // is open; restore passes false to undo this.
        setFloatTouchBlocked(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatCoverView, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.addListener(new CollapseAnimatorListener(this, expanded));
        animator.start();
    }

    public void dismiss() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatCoverView, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new ExpandAnimatorListener(this));
        animator.start();
    }

    public boolean isSuggestVisible() {
        // All three must hold. Before the first showSuggest the fragment is null, so this returns
        // false.
        return suggestContainer.getVisibility() == View.VISIBLE && suggestFragment != null && !suggestFragment.isHidden();
    }

    public SearchSuggestFragment getSuggestFragment() {
        return suggestFragment;
    }

    void showSuggest() {
        suggestContainer.setVisibility(View.VISIBLE);
        // The manager is asked every time because it may already hold a fragment added earlier
        // under this tag.
        suggestFragment = (SearchSuggestFragment) fragmentManager.findFragmentByTag(SUGGEST_FRAG_NAME);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (suggestFragment == null) {
            suggestFragment = new SearchSuggestFragment();
            suggestFragment.setActivityCallback(this);
            Bundle args = new Bundle();
            args.putBoolean("show_anim", false);
            args.putInt("input_mode", 48);
            suggestFragment.setArguments(args);
            transaction.add(R.id.suggest_frag_container, suggestFragment, SUGGEST_FRAG_NAME);
        } else {
            // A reused fragment gets this controller as its callback again if it has none, so its
            // visibility changes still reach onFragmentVisibilityChanged.
            if (!suggestFragment.hasActivityCallback()) {
                suggestFragment.setActivityCallback(this);
            }
            transaction.show(suggestFragment);
            suggestFragment.resumeSuggestions();
        }
        // Unlike commit, this does not throw if the state was already saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    void hideSuggestView() {
        suggestContainer.setVisibility(View.GONE);
    }

    public void hideSuggestFragment() {
        hideSuggestView();
        if (suggestFragment != null) {
            suggestFragment.reset();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(suggestFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    void setFloatTouchBlocked(boolean blocked) {
        floatSearchLayout.setClickable(blocked);
        floatCoverView.setClickable(blocked);
    }

    public View getMainSearchView() {
        return mainSearchLayout;
    }

    public void setSearchText(String text) {
        ((SearchView) mainSearchLayout).setText(text);
        floatSearchView.setText(text);
    }

    public void setCameraViewVisible(int visibility) {
        ((SearchView) mainSearchLayout).setCameraViewVisible(visibility);
        floatSearchView.setCameraViewVisible(visibility);
    }

    @Override
    public void onFragmentVisibilityChanged(Fragment fragment, boolean withAnim) {
        // true goes through dismiss's 200 ms fade, while false restores the home views
        // immediately.
        if (withAnim) {
            dismiss();
        } else {
            hideSuggestFragment();
            floatCoverView.setVisibility(View.INVISIBLE);
            floatSearchView.showAnimView();
            mainSearchLayout.setVisibility(View.VISIBLE);
            // The floating bar returns to whatever visibility show saw, not simply to visible.
            floatSearchLayout.setVisibility(isFloatVisible ? View.VISIBLE : View.INVISIBLE);
            setFloatTouchBlocked(false);
        }
    }

    @Override
    public void onFragmentShown(Fragment fragment) {
    }

    @Override
    public void onFragmentHidden(Fragment fragment) {
    }
}
