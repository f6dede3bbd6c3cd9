/*
 * Shows a quick-search overlay inside a browser fragment. show makes the container visible and, on
 * first use, adds a translucent backdrop. It then shows or creates the suggestion fragment in the
 * browser fragment's child fragment manager and plays the in animations. When the fragment's
 * visibility callback reports visible it plays the out animations, and HideAnimationListener hides
 * the fragment and container at their end. The panel is its own click, suggestion and visibility
 * listener; destroy nulls both fragment references that the other methods use, so it has to be the
 * last call.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.sug.FragmentVisibilityListener;
import com.uc.searchbox.sug.SearchSuggestFragment;
import com.uc.searchbox.sug.SuggestClickListener;

public class QuickSearchPanel implements View.OnClickListener, SuggestClickListener, FragmentVisibilityListener{
	private static final String QUICK_SEARCH_FRAG_NAME = "QuickSearchWindow";
	private WebBrowserFragment browserFragment;
	ViewGroup mContainer;
	/**
	 * backdrop is created lazily by show and stays null until then, so code that animates it needs
	 * show to have run first.
	 */
	View suggestContainer, backdrop;
	private Animation coverInAnimation, dialogInAnimation;
	private Animation coverOutAnimation, dialogOutAnimation;
	private SearchSuggestFragment suggestFragment;
	
	public QuickSearchPanel(Context context, ViewGroup container, WebBrowserFragment fragment) {
		initAnimations(context);
		this.mContainer = container;
		this.suggestContainer = mContainer.findViewById(R.id.suggest_frag_container);
		this.browserFragment = fragment;
	}
	
	private void initAnimations(Context context) {
		coverInAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_search_cover_in);
		// Fill-after keeps each animation's end state on the view; the listeners on the dialog
		// animations clear it from both views when those animations end.
		coverInAnimation.setFillAfter(true);
		coverOutAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_search_cover_out);
		coverOutAnimation.setFillAfter(true);
		dialogInAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_dialog_in);
		dialogInAnimation.setFillAfter(true);
		dialogInAnimation.setAnimationListener(new ClearAnimationListener(this));
		dialogOutAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_dialog_out);
		dialogOutAnimation.setFillAfter(true);
		dialogOutAnimation.setAnimationListener(new HideAnimationListener(this));
	}
	
	public void show() {
		mContainer.setVisibility(View.VISIBLE);
		// Built once and inserted at index 0, beneath the suggestion container, so taps outside
		// the suggestions land on it and reach onClick.
		if (backdrop == null) {
			backdrop = new View(mContainer.getContext());
			backdrop.setBackgroundResource(R.color.common_40_percent_transparent);
			backdrop.setOnClickListener(this);
			mContainer.addView(backdrop, 0, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		showSuggestWindow();
		suggestContainer.startAnimation(dialogInAnimation);
		backdrop.startAnimation(coverInAnimation);
	}
	
	/**
	 * Returns true only when the suggestions were open and their cancel was called, so callers can
	 * tell whether the panel handled the request.
	 */
	public boolean cancel() {
		boolean ret = false;
		if (isSuggestVisible()) {
			this.suggestFragment.cancel();
			ret = true;
		}
		return ret;
	}
	
	private boolean isSuggestVisible() {
		// A panel whose suggestion container is playing the dialog-out animation counts as hidden,
		// so cancel and backdrop taps are ignored while it closes.
		return mContainer.getVisibility() == View.VISIBLE && dialogOutAnimation != suggestContainer.getAnimation();
	}
	
	private void showSuggestWindow() {
		final FragmentManager manager = browserFragment.getChildFragmentManager();
		// Looks the fragment up by tag first, so repeated shows reuse one fragment instead of
		// adding another.
		suggestFragment = (SearchSuggestFragment) manager.findFragmentByTag(QUICK_SEARCH_FRAG_NAME);
		if (suggestFragment == null) {
			suggestFragment = new SearchSuggestFragment();
			suggestFragment.setActivityCallback(this);
			// Suggestion clicks are routed back to the browser fragment only for from-type 6;
			// otherwise onSuggestClick is never wired.
			if (browserFragment.getFromType() == 6) {
				suggestFragment.setSuggestCallback(this);
			}
			Bundle b = new Bundle();
			b.putBoolean("show_anim", false);
			b.putInt("input_mode", 48);
			b.putInt("extra.from", 5);
			b.putString("quick_text", "quicksearch");
			b.putBoolean("show_clear", false);
			suggestFragment.setArguments(b);
			final FragmentTransaction t = manager.beginTransaction();
			t.add(R.id.suggest_frag_container, suggestFragment, QUICK_SEARCH_FRAG_NAME);
			// commitAllowingStateLoss lets the transaction run even after the host has saved its
			// state, at the cost of the change not being restored.
			t.commitAllowingStateLoss();
		} else {
			// A reused fragment may have lost its activity callback, so it is set again before
			// showing.
			if (!suggestFragment.hasActivityCallback()) {
				suggestFragment.setActivityCallback(this);
			}
			final FragmentTransaction t = manager.beginTransaction();
			t.show(suggestFragment);
			t.commitAllowingStateLoss();
			suggestFragment.resumeSuggestions();
		}
	}
	
	public void hideSuggestWindow() {
		// Does nothing until showSuggestWindow has created or found the fragment.
		if (suggestFragment != null) {
			suggestFragment.reset();
			final FragmentTransaction t = browserFragment.getChildFragmentManager().beginTransaction();
			t.hide(suggestFragment);
			t.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onFragmentShown(Fragment fragment) {
		suggestFragment.setContainerBackgroundColor(R.color.common_bg);
	}

	@Override
	public void onFragmentHidden(Fragment fragment) {
	}

	@Override
	public void onFragmentVisibilityChanged(Fragment fragment, boolean visible) {
		// Visible true starts the closing animations, whose HideAnimationListener finishes the
		// hide; false hides everything at once without animation.
		if (visible) {
			suggestContainer.startAnimation(dialogOutAnimation);
			backdrop.startAnimation(coverOutAnimation);
			browserFragment.animateContent(true);
		} else {
			hideSuggestWindow();
			mContainer.setVisibility(View.GONE);
			browserFragment.animateContent(false);
		}
	}	
	
	@Override
	public void onClick(View view) {
		// Backdrop taps close the suggestions only while they are visible, so taps during the out
		// animation do nothing.
		if (isSuggestVisible()) {
			StatsReportHelper.onEventWithLabel(view.getContext(), 
    				"Click_Sug_Back", 
    				"点击快捷搜索界面顶部空白区域返回");
			suggestFragment.cancel();
		}
	}
	
	public void destroy() {
		browserFragment = null;
		suggestFragment = null;
	}

	@Override
	public void onSuggestClick(String url, String source) {
		// Forwards the chosen url and source to the browser fragment; this listener is attached
		// only for from-type 6.
		browserFragment.setSearchQuery(url, source);
	}

	public SearchSuggestFragment getSuggestFragment() {
		return suggestFragment;
	}
}
