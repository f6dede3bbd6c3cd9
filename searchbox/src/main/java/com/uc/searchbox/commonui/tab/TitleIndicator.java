package com.uc.searchbox.commonui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.resources2.AnimResources;
import com.uc.searchbox.resources2.StyleableIds;
import com.uc.searchbox.resources2.ViewIds;

import java.util.List;

/**
 * A row of tab title views kept in sync with a ViewPager
 */
public abstract class TitleIndicator extends LinearLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Pixel offset of the pager scroll; onLayout derives it from currentTab while it is still 0.
	 */
	protected int scrollOffset = 0;
	protected int currentTab = 0;
	private boolean changeOnClick = true;
	protected ViewPager viewPager;
	protected int pendingTab = 0;
	protected int tabTotal = 0;
	private boolean smoothScroll = false;

	protected int footerColor;
	protected ColorStateList textColor;
	protected float textSizeNormal;
	protected float textSizeSelected;
	protected float footerLineHeight;
	protected float footerTriangleHeight;

	protected List<TabInfo> tabs;

	/**
	 * interface used for an Listener to find out about Tab onClicks
	 */
	private OnTabClickListener clickListener;

	public TitleIndicator(Context context) {
		super(context);
	}

	/**
	 * Check and obtain the declarations of attributes from xml layout file
	 * 
	 * @param c
	 *            layout context
	 * @param attrs
	 *            attributes parameter, defined in xml layout
	 */
	public TitleIndicator(Context c, AttributeSet attrs) {
		super(c, attrs);

		setFocusable(true);
		setOnFocusChangeListener(this);

		// Attributes are read once here; the array is recycled below and must not be used after
		// that.
		TypedArray a = c.obtainStyledAttributes(attrs,
				StyleableIds.AppTitleIndicator);
		footerColor = a.getColor(
				StyleableIds.AppTitleIndicator_footerColor,
				0xFFFFC445);
		textColor = a
				.getColorStateList(StyleableIds.AppTitleIndicator_textColor);
		textSizeNormal = a.getDimension(
				StyleableIds.AppTitleIndicator_textSizeNormal, 0);
		// If no selected size is set, it falls back to the normal size, so the selected tab does
		// not change size.
		textSizeSelected = a.getDimension(
				StyleableIds.AppTitleIndicator_textSizeSelected,
				textSizeNormal);
		// getDimension returns pixels, and the defaults 4 and 10 are used as raw pixels.
		footerLineHeight = a.getDimension(
				StyleableIds.AppTitleIndicator_footerLineHeight, 4.0f);
		footerTriangleHeight = a.getDimension(
				StyleableIds.AppTitleIndicator_footerTriangleHeight, 10.0f);
		a.recycle();
	}

	/**
	 * Get the title of a tab, or a default title if there is no such tab
	 * 
	 * @param index
	 *            the tab index
	 * @return string of tab title
	 */
	private String getTabTitle(int index) {
		// Falls back to "title <index>", e.g. "title 3", when there is no tab list or no entry at
		// index.
		String tabTitle = "title " + index;
		if (tabs != null && tabs.size() > index) {
			tabTitle = tabs.get(index).getName();
		}
		return tabTitle;
	}

	/**
	 * Get the icon resource id of a tab
	 * 
	 * @param index
	 *            the tab index
	 * @return drawable resource id of tab icon
	 */
	private int getTabIcon(int index) {
		// 0 stands for no icon when there is no entry at index.
		int tabIcon = 0;
		if (tabs != null && tabs.size() > index) {
			tabIcon = tabs.get(index).getIcon();
		}
		return tabIcon;
	}

	/**
	 * Get the light icon resource id of a tab
	 * 
	 * @param index
	 *            the tab index
	 * @return light icon resource id of tab icon
	 */
	private int getTabLightIcon(int index) {
		int tabIcon = 0;
		if (tabs != null && tabs.size() > index) {
			tabIcon = tabs.get(index).getLightIcon();
		}
		return tabIcon;
	}

	/**
	 * Get the dark icon resource id of a tab
	 * 
	 * @param index
	 *            the tab index
	 * @return dark icon resource id of tab icon
	 */
	private int getTabDarkIcon(int index) {
		int tabIcon = 0;
		if (tabs != null && tabs.size() > index) {
			tabIcon = tabs.get(index).getDarkIcon();
		}
		return tabIcon;
	}

	/**
	 * Get the content icon resource id of a tab
	 * 
	 * @param index
	 *            the tab index
	 * @return drawable resource id of tab content icon
	 */
	private int getContentIcon(int index) {
		int tabIcon = 0;
		if (tabs != null && tabs.size() > index) {
			tabIcon = tabs.get(index).getContentIcon();
		}
		return tabIcon;
	}

	/**
	 * try to figure out if the given tab has been hidden
	 * 
	 * @param index
	 *            position in the tab list
	 * @return true if the tab is hidden
	 */
	private boolean isTabTipVisible(int index) {
		// Returns the tab's isHidden() flag, or false when there is no entry at index.
		boolean result = false;
		if (tabs != null && tabs.size() > index) {
			result = tabs.get(index).isHidden();
		}
		return result;
	}

	/**
	 * Set the scroll position offset and redraw
	 * 
	 * @param offset
	 *            the offset position of ViewPager
	 */
	public void setScrollOffset(int offset) {
		scrollOffset = offset;
		invalidate();
	}

	/**
	 * Select the given tab if it is not the current one
	 * 
	 * @param tabIndex
	 *            the dest tab position of ViewPager scrolling to
	 */
	public synchronized void updateCurrentTab(int tabIndex) {
		// A tab that is already current is left alone, so no animation replays and the pager does
		// not move.
		if (currentTab != tabIndex) {
			setCurrentTab(tabIndex);
			invalidate();
		}
	}

	/**
	 * Set a listener to be notified when a tab title is clicked.
	 * 
	 * @param l
	 *            tab title clicking listener
	 */
	public void setOnClickTabListener(OnTabClickListener l) {
		clickListener = l;
	}

	/**
	 * Rebuild the tab views from the given tab list and select a tab
	 * 
	 * @param index
	 *            the tab index
	 * @param tabInfos
	 *            the tabs to show
	 * @param pager
	 *            view pager object
	 */
	public void setTabs(int index, List<TabInfo> tabInfos, ViewPager pager) {
		// Old children are cleared first so that child i always matches tabs.get(i); onClick and
		// setCurrentTab rely on that.
		removeAllViews();
		viewPager = pager;
		tabs = tabInfos;
		tabTotal = tabs.size();
		for (int i = 0; i < tabTotal; i++) {
			addTab(i, getTabTitle(i), getTabIcon(i), getTabLightIcon(i),
					getTabDarkIcon(i), getContentIcon(i), isTabTipVisible(i));
		}
		// setCurrentTab moves viewPager, so the pager must be assigned before this call.
		setCurrentTab(index);
		// Plays the unselected animation on every other tab so that all of them start in the same
		// state.
		deselectOtherTabs(index);
		invalidate();
	}

	private void deselectOtherTabs(int index) {
		int tabTotal = getTabCount();
		if (tabTotal > 0) {
			for (int i = 0; i < tabTotal; i++) {
				if (i != index) {
					playUnselectedAnimation(getChildAt(i));
				}
			}
		}
	}

	/**
	 * Create a tab view and add it to this indicator
	 */
	protected void addTab(int position, String tabName, int tabIcon,
			int lightIconRes, int darkIconRes, int contentIconRes, boolean hidden) {
		addView(createTabView(position, this, tabName, tabIcon, lightIconRes,
				darkIconRes, contentIconRes, hidden));
	}

	/**
	 * Only records the page; the views and the pager are not updated.
	 */
	public void setDisplayedPage(int currentPage) {
		currentTab = currentPage;
	}

	public void setChangeOnClick(boolean changeOnClick) {
		this.changeOnClick = changeOnClick;
	}

	public boolean getChangeOnClick() {
		return changeOnClick;
	}

	@Override
	public void onClick(View v) {
		// Tab views must carry the id 0xffff00 + position; e.g. id 0xffff02 selects tab 2. Any
		// other id gives an index that setCurrentTab ignores, but the listener still receives it.
		int index = v.getId() - 0xffff00;
		if (changeOnClick) {
			setCurrentTab(index);
		}
		if (clickListener != null) {
			clickListener.onTabClick(index);
		}
	}

	public int getTabCount() {
		return getChildCount();
	}

	public synchronized void setCurrentTab(int index) {
		if (index < 0 || index >= getTabCount()) {
			return;
		}

		// The old tab is reset before currentTab changes; when index equals currentTab, the same
		// view is unselected and then selected again.
		View oldView = getChildAt(currentTab);
		if (oldView != null) {
			oldView.setSelected(false);
			applyTitleSize(oldView, false);
			playUnselectedAnimation(oldView);
		}

		currentTab = index;
		View currentView = getChildAt(currentTab);
		currentView.setSelected(true);
		applyTitleSize(currentView, true);
		// Every tab view must contain tab_title_tips and tab_title views; the tip stays hidden
		// once its tab is selected.
		View tipText = currentView
				.findViewById(ViewIds.tab_title_tips);
		tipText.setVisibility(View.GONE);
		playSelectedAnimation(currentView);

		viewPager.setCurrentItem(currentTab, smoothScroll);
		invalidate();
	}

	private void playUnselectedAnimation(View view) {
		// Only views tagged with a TabHolder are animated; other views are skipped.
		if (view.getTag() != null && view.getTag() instanceof TabHolder) {
			TabHolder holder = (TabHolder) view.getTag();
			Animation animationLight = AnimationUtils.loadAnimation(
					holder.iconLight.getContext(),
					AnimResources.tab_unselected_light_ic);
			holder.iconLight.startAnimation(animationLight);
			Animation animationDark = AnimationUtils.loadAnimation(
					holder.iconDark.getContext(),
					AnimResources.tab_unselected_dark_ic);
			holder.iconDark.startAnimation(animationDark);
		}
	}

	private void playSelectedAnimation(View view) {
		if (view.getTag() != null && view.getTag() instanceof TabHolder) {
			TabHolder holder = (TabHolder) view.getTag();
			Animation animagtionLight1 = AnimationUtils.loadAnimation(
					holder.iconLight.getContext(),
					AnimResources.tab_selected_light_ic_1);
			Animation animagtionLight2 = AnimationUtils.loadAnimation(
					holder.iconLight.getContext(),
					AnimResources.tab_selected_light_ic_2);
			Animation animagtionLight3 = AnimationUtils.loadAnimation(
					holder.iconLight.getContext(),
					AnimResources.tab_selected_light_ic_3);
			// Each icon runs three steps in sequence: the listener on step 1 starts step 2, and
			// the listener on step 2 starts step 3.
			animagtionLight1
					.setAnimationListener(new LightFirstAnimListener(this,
							holder, animagtionLight2));
			animagtionLight2
					.setAnimationListener(new LightSecondAnimListener(this,
							holder, animagtionLight3));
			// Clearing first cuts short any unselected animation still running on the icon.
			holder.iconLight.clearAnimation();
			holder.iconLight.startAnimation(animagtionLight1);

			Animation animagtionDark1 = AnimationUtils.loadAnimation(
					holder.iconDark.getContext(),
					AnimResources.tab_selected_dark_ic_1);
			Animation animagtionDark2 = AnimationUtils.loadAnimation(
					holder.iconDark.getContext(),
					AnimResources.tab_selected_dark_ic_2);
			Animation animagtionDark3 = AnimationUtils.loadAnimation(
					holder.iconDark.getContext(),
					AnimResources.tab_selected_dark_ic_3);
			animagtionDark1.setAnimationListener(new DarkFirstAnimListener(
					this, holder, animagtionDark2));
			animagtionDark2.setAnimationListener(new DarkSecondAnimListener(
					this, holder, animagtionDark3));
			holder.iconDark.clearAnimation();
			holder.iconDark.startAnimation(animagtionDark1);
		}
	}

	public void setSmoothScroll(boolean smoothScroll) {
		this.smoothScroll = smoothScroll;
	}

	private void applyTitleSize(View view, boolean focusState) {
		TextView textView = (TextView) view.findViewById(ViewIds.tab_title);
		// Uses PX because the stored sizes are already pixels from getDimension; SP would scale
		// them a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				focusState ? textSizeSelected : textSizeNormal);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the indicator itself gains focus, it passes focus on to the current tab view.
		if (v == this && hasFocus && getTabCount() > 0) {
			getChildAt(currentTab).requestFocus();
			return;
		}
		// Focus landing on a tab child selects that tab.
		if (hasFocus) {
			int i = 0;
			int numTabs = getTabCount();
			while (i < numTabs) {
				if (getChildAt(i) == v) {
					setCurrentTab(i);
					break;
				}
				i++;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollOffset == 0 && currentTab != 0) {
			// Rebuilds the offset from the selected page: width 1080, margin 20 and tab 2 give
			// (1080 + 20) * 2 = 2200. viewPager must already be set.
			scrollOffset = (getWidth() + viewPager.getPageMargin()) * currentTab;
		}
	}

	/**
	 * Must return a view with the id 0xffff00 + position that contains tab_title and
	 * tab_title_tips; tag it with a TabHolder to get icon animations.
	 */
	abstract protected View createTabView(int position, ViewGroup parent,
			String tabName, int tabIcon, int lightIconRes, int darkIconRes,
			int contentIconRes, boolean hidden);
}
