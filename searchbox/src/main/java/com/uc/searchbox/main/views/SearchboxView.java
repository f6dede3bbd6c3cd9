/*
 * The home-screen search box header. It inflates the box, handles taps on voice, camera and the
 * box itself, and coordinates a floating copy of the box (a FloatSearchboxView inside a separate
 * float panel) with the float_layout in the feed header. As the feed scrolls, onScroll works out
 * the drag direction and updateFloatState either shows the floating box and hides the header copy,
 * or does the reverse. The float panel, feed header and feed view must be supplied through their
 * setters before any taps or scroll events arrive, because those paths use them without null
 * checks. When the floating box reports a revert, onFloatRevert restores the header copy only if
 * the feed is not scrolled past the box.
 */
package com.uc.searchbox.main.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.baselib.hint.SearchHintUtils;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.utils.AppContextHolder;
import com.uc.searchbox.baselib.utils.BlurHelper;
import com.uc.searchbox.baselib.utils.MessageCallback;
import com.uc.searchbox.baselib.utils.MessageHandler;
import com.uc.searchbox.camera.CameraFragment;
import com.uc.searchbox.main.MainActivity;
import com.uc.searchbox.main.MainAnimRes;
import com.uc.searchbox.main.MainDimenRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.card.CardViewFlow;
import com.uc.searchbox.search.activities.CommonFragmentActivity;

public class SearchboxView extends RelativeLayout implements View.OnClickListener,
		AbsListView.OnScrollListener, MessageCallback, FloatRevertListener {
	private static String TAG = SearchboxView.class.getSimpleName();
	private static int ANIM_DURATION = 150;

	private Context mContext;

	private FloatSearchboxView floatSearchboxView;
	private TextView hintView;
	View floatView;
	private View feedHeaderView;
	private CardViewFlow feedView;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private MessageHandler messageHandler = null;

	public SearchboxView(Context context) {
		this(context, null, 0);
	}

	public SearchboxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchboxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setupViews(context);
		// Created after setupViews but before onFinishInflate, which needs the handler.
		messageHandler = new MessageHandler(this);
	}

	private void setupViews(Context context) {
		LayoutInflater.from(context).inflate(
				MainLayoutRes.main_searchbox_layout, this, true);

		findViewById(MainIdRes.searchbox_speech).setOnClickListener(this);
		// The camera entry is wired only above API level 13. On older devices the camera button
		// and its divider line are hidden.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			findViewById(MainIdRes.searchbox_camera).setOnClickListener(this);
		} else {
			findViewById(MainIdRes.searchbox_camera).setVisibility(View.GONE);
			findViewById(MainIdRes.searchbox_slider_line).setVisibility(
					View.GONE);
		}
		findViewById(MainIdRes.searchbox_layout).setOnClickListener(this);
		hintView = (TextView) findViewById(MainIdRes.searchbox_hint);
		setHint(SearchHintUtils.getHint(context));

		slideInAnimation = AnimationUtils.loadAnimation(getContext(),
				MainAnimRes.anim_slide_top_in);
		slideInAnimation.setAnimationListener(new SlideInAnimationListener(this));

		slideOutAnimation = AnimationUtils.loadAnimation(getContext(),
				MainAnimRes.anim_slide_top_out);
		slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(
				this));
	}

	public void setFloatPanel(View floatView) {
		this.floatView = floatView;
		floatSearchboxView = (FloatSearchboxView) this.floatView
				.findViewById(MainIdRes.searchbox);
		// The floating box is given both its root panel and this view, so it can call back into
		// this view.
		floatSearchboxView.setRootView(this.floatView);
		floatSearchboxView.setSearchboxView(this);
	}

	public void setFeedHeaderView(View headerView) {
		this.feedHeaderView = headerView;
	}

	public void setFeedView(CardViewFlow feedView) {
		this.feedView = feedView;
		// feedScrollHandler is set by a field initializer, which runs before the constructor body,
		// so it already exists when this setter is called.
		this.feedView.setOnScrollListener(feedScrollHandler);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		messageHandler.sendEmptyMessageDelayed(0, 2000l);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending message 0 posted in onFinishInflate, so it is not delivered after
		// the view is detached.
		messageHandler.removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MainIdRes.searchbox_speech) {
			StatisticsHelper.onEventWithLabel(getContext(), "Click_Voice",
					"首页搜索框进入");
			Intent intent = CommonFragmentActivity.createIntent(mContext, null, SpeechFragment.class);
			// The cast requires mContext to be an Activity. Passing 0, 0 suppresses the transition
			// animation.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(0, 0);
		} else if (v.getId() == MainIdRes.searchbox_camera) {
			Intent intent = CommonFragmentActivity.createIntent(mContext, null,
					CameraFragment.class);
			mContext.startActivity(intent);
			StatisticsHelper.onEvent(mContext, "Click_Pic");
		} else if (v.getId() == MainIdRes.searchbox_layout) {
			// Debounces taps: a tap counts only if more than 200 ms have passed since the previous
			// tap and the floating box is not animating. lastClickTime updates on every tap,
			// including ignored ones, so with taps at 0, 150 and 300 ms the last two are both
			// ignored.
			if (System.currentTimeMillis() - lastClickTime > 200
					&& !floatSearchboxView.isAnimating()) {
				// The feed's current scrollY becomes the floating box's top margin before the box
				// is shown in its expanded state.
				floatSearchboxView.setFloatMarginTop(getFeedScrollY());
				floatView.setVisibility(VISIBLE);
				feedHeaderView.findViewById(MainIdRes.float_layout)
						.setVisibility(INVISIBLE);
				floatSearchboxView.setFloatRevertListener(this);
				floatSearchboxView.setFloatState(true);

				StatisticsHelper.onEventWithLabel(AppContextHolder.getContext(), "View_Sug", "首页搜索框进入");
			}
			lastClickTime = System.currentTimeMillis();
		}
	}

	private int getFeedScrollY() {
		// Requires setFeedView to have been called first.
		return feedView.getScrollY();
	}

	public void setHint(String hint) {
		if (TextUtils.isEmpty(hint)) {
			hintView.setVisibility(View.GONE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(hint);
		}
	}

	public boolean isSuggestVisible() {
		return floatSearchboxView.isSuggestVisible();
	}

	private long lastClickTime = 0;
	
	private boolean shouldShowSuggest() {
		// Example: with main_searchbox_top at 20 px and a height of 100 px, this is true only once
		// the feed's scrollY exceeds 120.
		return getFeedScrollY() > getResources().getDimensionPixelSize(
				MainDimenRes.main_searchbox_top) + getHeight();
	}

	@Override
	public void onFloatRevert() {
		// While the feed is scrolled past the box, the floating box stays up and nothing is
		// reverted. Otherwise the header copy returns, and getContext() must be a MainActivity.
		if (!shouldShowSuggest()) {
			floatView.setVisibility(GONE);
			feedHeaderView.findViewById(MainIdRes.float_layout).setVisibility(
					VISIBLE);

			((MainActivity) getContext()).onFloatReverted();
		}
	}

	/**
	 * Both fields keep the previous onScroll values so the next call can compare against them.
	 */
	private int lastScrollTop;
	private int lastFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public Bitmap getCoverBlurBitmap() {
		return BlurHelper.blur(4.0f, 10.0f, null, getContext());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 确定滑动方向
		View c = view.getChildAt(0);
		// An empty list has no first child, so its top counts as 0.
		int scrollTop = c == null ? 0 : c.getTop();
		int lastVisibleItem = firstVisibleItem + visibleItemCount;

		boolean isDragItUp = false;

		// With the same first item, a larger top than last time counts as dragging up. Equal tops
		// leave the value false. A smaller first-item index also counts as dragging up, so going
		// from item 5 to item 3 gives true.
		if (firstVisibleItem == lastFirstVisibleItem) {
			if (scrollTop > lastScrollTop) {
				isDragItUp = true;
			} else if (scrollTop < lastScrollTop) {
				isDragItUp = false;
			}
		} else {
			if (firstVisibleItem < lastFirstVisibleItem) {
				isDragItUp = true;
			} else {
				isDragItUp = false;
			}
		}
		lastScrollTop = scrollTop;
		lastFirstVisibleItem = firstVisibleItem;

		updateFloatState(isDragItUp);
	}

	private FeedScrollHandler feedScrollHandler = new FeedScrollListener(this);
	
	/**
	 * Example threshold: height 100, topMargin 20 and searchBoxMarginV 8 show the floating box
	 * once scrollY exceeds 112. Any downward drag hides it and restores the header copy.
	 */
	final void updateFloatState(boolean isDragItUp) {
		if (isDragItUp) {
			int scrollY = getFeedScrollY();

			// Dragging up while scrollY is at most 0 leaves the current state unchanged.
			if (scrollY > 0) {
				int topMargin = getResources().getDimensionPixelSize(
						MainDimenRes.main_searchbox_top);

				int searchBoxMarginV = getResources().getDimensionPixelSize(
						MainDimenRes.search_box_margin_v);

				if (scrollY > getHeight() + topMargin - searchBoxMarginV) {
					// Reconfigures only when the panel or the box is not yet visible, so repeated
					// scroll events do not redo this work.
					if (floatView.getVisibility() != VISIBLE
							|| floatSearchboxView.getVisibility() != View.VISIBLE) {
						floatView.setVisibility(VISIBLE);
						floatSearchboxView.setVisibility(View.VISIBLE);
						feedHeaderView.findViewById(MainIdRes.float_layout)
								.setVisibility(INVISIBLE);
						floatSearchboxView.setFloatMarginTop(topMargin);
						floatSearchboxView.setFloatRevertListener(this);
						floatSearchboxView.setSearchBoxLayoutClickable(true);
					}
				} else {
					floatView.setVisibility(GONE);
					feedHeaderView.findViewById(MainIdRes.float_layout)
							.setVisibility(VISIBLE);
					floatSearchboxView.setSearchBoxLayoutClickable(false);
				}
			}
		} else {
			floatView.setVisibility(GONE);
			feedHeaderView.findViewById(MainIdRes.float_layout).setVisibility(
					VISIBLE);
			floatSearchboxView.setSearchBoxLayoutClickable(false);
		}
	}
}
