/*
 * Draws a bottom bar whose centre message button and two tab buttons slide up from below the view
 * and spread apart, or sink back and gather at the centre. One ValueAnimator drives this, with a
 * value that runs from 0 (hidden) to a quarter of the width (shown). show, hide and onSizeChanged
 * replace that animator, and onDraw reads its current value on every pass to place all three
 * children, so the animator must exist before the first draw. Tab selection is kept in selectedTab
 * and reported to a TabSelectionListener. Message counts are kept in CorePrefs and shown through
 * the message button.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.uc.searchbox.R;
import com.uc.searchbox.event.PushEvent;
import com.uc.searchbox.prefs.CorePrefs;
import com.uc.searchbox.push.PushEventManager;
import com.uc.searchbox.theme.DensityUtils;

/**
 * model to control the view(main bottom view) animation<p/>
 * include three parts: two tab icons and center message button.<br/>
 */
public class MainBottomView extends RelativeLayout {

	private MainActivityMessageBtn messageBtn;

	private MainTabView leftTab;
	private MainTabView rightTab;

	private ValueAnimator animator;

	private float tabHalfHeight;

	private float messageBtnHalfHeight;

	private Paint mPaint;

	private int mWidth;

	private int mHeight;

	private float curveFactor;

	private int maxHeight;

	private Path path;

	/**
	 * Target state, set as soon as show or hide starts, so it reports the requested state rather
	 * than how far the animation has run.
	 */
	private boolean visible = true;

	private ValueAnimator.AnimatorUpdateListener animatorListener = new BottomViewRedrawListener(this);

	/**
	 * While either lock is true, show and hide return without doing anything.
	 */
	boolean animationLocked = false;
	boolean animationLocked2 = false;

	protected int selectedTab = 0;

	private TabSelectionListener bottomViewListener;

	public MainBottomView(Context context) {
		this(context, null);
	}

	public MainBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// ViewGroups skip onDraw by default; without this the children would never be positioned.
		setWillNotDraw(false);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.main_bottom_layout, this, true);
		messageBtn = (MainActivityMessageBtn) findViewById(R.id.message_btn_layout);
		leftTab = (MainTabView) findViewById(R.id.left_btn);
		rightTab = (MainTabView) findViewById(R.id.right_btn);
		leftTab.setContentImg(R.drawable.main_tab_home);
		rightTab.setContentImg(R.drawable.main_tab_session);
		leftTab.setIconsActive();
		leftTab.setOnClickListener(new FirstTabClickListener(this));
		rightTab.setOnClickListener(new SecondTabClickListener(this));
		initPaint();
		initPath();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWidth = DensityUtils.getWidth();
		mHeight = DensityUtils.getHeight();

		messageBtnHalfHeight = getResources().getDimensionPixelOffset(R.dimen.main_activity_message_height) / 2f;
		tabHalfHeight = getResources().getDimensionPixelOffset(R.dimen.main_activity_tab_height) / 2f;
		maxHeight = getResources().getDimensionPixelOffset(R.dimen.main_activity_max_height);

		// maxHeight*4/sqrt(width) makes the lift sqrt(v)*curveFactor come to exactly 2*maxHeight
		// when v reaches width/4; a zero width leaves the factor at 0.
		if (mWidth > 0)
			curveFactor = (float) (maxHeight * 4 / Math.sqrt(mWidth));

		// A 1 ms animator pinned at width/4 gives onDraw a value from the start and places the bar
		// in its fully shown resting position.
		animator = ValueAnimator.ofFloat(mWidth / 4f, mWidth / 4f);
		animator.setDuration(1);
		animator.start();
		visible = true;
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.c4));
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void initPath() {
		path = new Path();
	}

	/**
	 * show main bottom view from bottom.(duration is 300ms)
	 */
	public void show() {
		showWithDuration(300);
	}

	/**
	 * show main bottom view from bottom.
	 */
	public void showWithDuration(int duration) {
		// A request made while locked is dropped, not queued.
		if (animationLocked || animationLocked2) {
			return;
		}
		if (isVisible()) {
			// already showed;
			return;
		}
		setVisibility(VISIBLE);
		visible = true;
		// v rises from 0, so the tabs start stacked on the centre below the bottom edge and move
		// outward and up.
		animator = ValueAnimator.ofFloat(0, mWidth / 4f);
		animator.setDuration(duration);
		animator.addUpdateListener(animatorListener);
		animator.addListener(new BottomAnimStartListener(this));
		animator.start();
	}

	/**
	 * hide main bottom with duration.
	 * 
	 */
	public void hide() {
		if (animationLocked || animationLocked2) {
			return;
		}
		if (!isVisible()) {
			// already hidden;
			return;
		}
		// Kept VISIBLE so the slide-out frames are still drawn, while visible flips to false at
		// once.
		setVisibility(VISIBLE);
		visible = false;
		// Runs opposite to show with a fixed 300 ms, ending with all three children gathered below
		// the bottom edge.
		animator = ValueAnimator.ofFloat(mWidth / 4f, 0);
		animator.setDuration(300);
		animator.addUpdateListener(animatorListener);
		animator.addListener(new BottomAnimFlagListener(this));
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Trace: width 1080 and maxHeight 100 give curveFactor about 12.17; at v = 270 the lift is
		// about 200, so frame = height - 100, and at v = 0 frame = height + 100, below the view.
		float v = (Float) animator.getAnimatedValue();
		float frame = (float) (mHeight + maxHeight - Math.sqrt(v) * curveFactor);
		messageBtn.setY(frame - messageBtnHalfHeight);
		float x = mWidth / 2f;
		messageBtn.setX(x - messageBtnHalfHeight);
		leftTab.setY(frame - tabHalfHeight);
		// Tabs sit v to either side of the centre: at v = width/4 they centre on the quarter and
		// three-quarter marks, at v = 0 both sit on the centre.
		leftTab.setX(x - v - tabHalfHeight);
		rightTab.setY(frame - tabHalfHeight);
		rightTab.setX(x + v - tabHalfHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		if (mWidth > 0)
			curveFactor = (float) (maxHeight * 4 / Math.sqrt(mWidth));
		// Restarts a 1 ms animator pinned at the resting value for the current target state, so
		// the children jump to positions for the new size and any running show or hide is
		// replaced.
		if (isVisible()) {
			animator = ValueAnimator.ofFloat(mWidth / 4f, mWidth / 4f);
		} else {
			animator = ValueAnimator.ofFloat(0, 0);
		}
		animator.setDuration(1);
		animator.start();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean isVisible() {
		return visible;
	}

	public void showPushEvent(PushEvent event) {
		if (event != null) {
			// update push message.
			int total = CorePrefs.getMessageCount(getContext())
					+ PushEventManager.getInstance().getShownEventCount();
			// Adds the number of events PushEventManager has already shown to the stored count
			// before the button displays the event; a null event changes nothing.
			CorePrefs.setMessageCount(getContext(), total);
			messageBtn.showMessage(event.strength, event.img, false);
		}
	}

	// show message
	public void showMessage(long strength, String imgUrl, boolean reply) {
		// Each direct message adds exactly one to the stored count.
		int total = CorePrefs.getMessageCount(getContext()) + 1;
		CorePrefs.setMessageCount(getContext(), total);
		messageBtn.showMessage(strength, imgUrl, reply);
	}

	public void setTipVisible(int index, boolean isVisible) {
		// Only indices 0 (left) and 1 (right) have tips; any other index is ignored.
		switch (index) {
		case 0:
			leftTab.setTipVisible(isVisible);
			break;
		case 1:
			rightTab.setTipVisible(isVisible);
			break;
		}
	}

	/**
	 * Acts only when the selection changes, and an index other than 0 or 1 is ignored;
	 * bottomViewListener must be set by then, as it is called without a check.
	 */
	public void selectTab(int index) {
		if (index == 0) {
			if (selectedTab != 0) {
				selectedTab = 0;

				leftTab.fadeIn();
				rightTab.fadeOut();

				bottomViewListener.onTabSelected(0);
			}
		} else if (index == 1) {
			if (selectedTab != 1) {
				selectedTab = 1;

				leftTab.fadeOut();
				rightTab.fadeIn();

				bottomViewListener.onTabSelected(1);
			}
		}
	}

	/** only activate the tab but not trigger any events. */
	public void selectTabSilently(int index) {
		// Unlike selectTab this notifies no listener, and it also hides the tip on the newly
		// selected tab.
		if (index == 0) {
			if (selectedTab != 0) {
				selectedTab = 0;

				leftTab.fadeIn();
				rightTab.fadeOut();

				setTipVisible(index, false);
			}
		} else if (index == 1) {
			if (selectedTab != 1) {
				selectedTab = 1;

				leftTab.fadeOut();
				rightTab.fadeIn();

				setTipVisible(index, false);
			}
		}
	}

	public MainActivityMessageBtn getMainCenterView() {
		return messageBtn;
	}

	public void refreshMessage() {
		messageBtn.hideMessageBtn();
	}

	public void onPause() {
		messageBtn.onPause();
		if (animator != null) {
			animator.cancel();
		}
	}

	public void onResume() {
		// A null event is skipped by showPushEvent; otherwise each resume adds the shown-event
		// count to the stored count again.
		showPushEvent(PushEventManager.getInstance().getLastShownEvent());
	}

	public void onDestroy() {
		if (messageBtn != null) {
			// setMessageBtnListener checks for null, so it is harmless after this.
			messageBtn.onDestroy();
			messageBtn = null;
		}
	}

	public boolean hasMessage() {
		// The result comes from the message button's cancelSpeechIfActive.
		return messageBtn.cancelSpeechIfActive();
	}

	public void setMessageBtnListener(SpeechCallback messageBtnListener) {
		if (messageBtn != null) {
			messageBtn.setMessageBtnListener(messageBtnListener);
		}
	}

	public void setBottomViewListener(TabSelectionListener bottomViewListener) {
		this.bottomViewListener = bottomViewListener;
	}

}
