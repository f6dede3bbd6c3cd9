/*
 * Shows adapter items as a stack of cards. Up to maxVisibleCount children are layered with the
 * newest at the bottom, each card further back scaled narrower and sitting one itemSpace higher.
 * fillViews adds and recycles cards from the adapter, dismissTopCard plays a fold-away animation
 * on the top card, and animateNextCard steps down the stack moving each card forward one slot,
 * then refills it. Two atomic flags are set and read through public methods; setAdapter clears
 * both and animateNextCard clears one. loadImages starts image loading for the cards' holders.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.adapters.PicCardAdapter;
import com.uc.searchbox.adapters.PicCardHolder;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class PicCardView extends FrameLayout {
	PicCardItemCallback cardClickListener;

	/**
	 * Also the number of recycle slots, since views are cached by addedCount modulo this value.
	 */
	private int maxVisibleCount = 3;
	ListAdapter adapter;
	int animatedCount;
	private int itemSpace;
	/**
	 * One cached view per slot, handed back to the adapter as the convert view for the next card
	 * that uses that slot.
	 */
	private SparseArray<View> recycledViews = new SparseArray<View>();

	/**
	 * Cards added since setAdapter; it is also the adapter position of the next card.
	 */
	private int addedCount;

	/**
	 * Position, counted from the top of the stack, of the next card animateNextCard moves; reset
	 * to 0 once the stack is refilled.
	 */
	private int animIndex;

	private AtomicBoolean animating;
	private AtomicBoolean rotateAnimating;

	DisplayImageOptions displayOptions;

	public PicCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PicCardView(Context context) {
		super(context);
		init();
	}

	public PicCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 8 dp converted with the system display density; setItemSpace can override it.
		itemSpace = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
		rotateAnimating = new AtomicBoolean(false);
		animating = new AtomicBoolean(false);
		displayOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.pic_card_default);
	}

	public boolean isAnimating() {
		return animating.get();
	}

	public void setAnimationState(boolean animating) {
		this.animating.set(animating);
	}

	public void setRoteAnimationState(boolean rotating) {
		this.rotateAnimating.set(rotating);
	}

	public boolean isScrolling() {
		return rotateAnimating.get();
	}

	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
	}

	public int getMaxVisibleCount() {
		return maxVisibleCount;
	}

	public void setItemSpace(int itemSpace) {
		this.itemSpace = itemSpace;
	}

	public int getItemSpace() {
		return itemSpace;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// The previous adapter is cast to PicCardAdapter, so any adapter replaced here must be
		// one.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
			((PicCardAdapter) this.adapter).onDestroy();
		}

		// Resets animation state and counters so the new data starts at position 0. recycledViews
		// is kept, so views built for the previous adapter can return as convert views. The new
		// adapter must be non-null.
		setAnimationState(false);
		setRoteAnimationState(false);
		animIndex = 0;
		addedCount = 0;
		animatedCount = 0;
		this.adapter = adapter;

		this.adapter.registerDataSetObserver(mDataSetObserver);

		removeAllViews();
		fillViews();
	}

	public void setOnCardClickListener(PicCardItemCallback mCallback) {
		this.cardClickListener = mCallback;
	}

	private void fillViews() {
		// Each new card goes in at child index 0, under the existing cards, so the first card
		// added ends up on top.
		while (getChildCount() < maxVisibleCount) {
			int index = addedCount % maxVisibleCount;
			View cacheView = recycledViews.get(index);
			View newCard = adapter.getView(addedCount, cacheView, this);
			// Clears any listener left on a recycled view; only the top card gets one below.
			newCard.setOnClickListener(null);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				recycledViews.put(index, newCard);
			// Trace with maxVisibleCount 3: addedCount 0 gives scale 1.0 and translation
			// 2*itemSpace, 1 gives about 0.933 and itemSpace, and 2 or more give about 0.867 and
			// 0, so each later card sits one slot further back.
			int visiblePos = Math.min(addedCount, maxVisibleCount - 1);
			ViewHelper.setScaleX(newCard, (float) (maxVisibleCount - visiblePos) / maxVisibleCount * 0.2f + 0.8f);
			float scale = (float) (maxVisibleCount - visiblePos) / maxVisibleCount * 0.2f + 0.8f;
			int translationYDiff = itemSpace;
			ViewHelper.setTranslationY(newCard, (maxVisibleCount - visiblePos - 1) * translationYDiff);
			LayoutParams lp = (LayoutParams) newCard.getLayoutParams();
			if (lp == null)
				lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			addViewInLayout(newCard, 0, lp);
			addedCount++;
		}
		// addViewInLayout does not request a layout itself.
		requestLayout();

		// Only the last child, drawn on top, responds to clicks.
		View topCard = getChildAt(getChildCount() - 1);
		if (topCard != null)
			topCard.setOnClickListener(itemClickListener);
	}

	final void animateNextCard() {
		int childCount = getChildCount();
		// animIndex 0 picks the top child and each later call the next one down. Once every child
		// has had a turn, the stack is refilled, the animating flag cleared and the index
		// restarted. Each move's animation carries animatorListener.
		if (childCount > animIndex) {
			View card = getChildAt(childCount - animIndex - 1);
			if (animIndex == 0) {

				moveCardForward(card);

			} else {
				moveCardBackward(card);
			}
			animIndex++;
		} else {
			fillViews();
			setAnimationState(false);
			animIndex = 0;
		}

	}

	private final Animator.AnimatorListener animatorListener = new PicCardAnimatorListener(this);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = getChildCount();
		int childHeight = 0;
		int childWidth = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int h = child.getMeasuredHeight();
			int w = child.getMeasuredWidth();
			if (h > childHeight) {
				childHeight = h;
			}
			if (w > childWidth) {
				childWidth = w;
			}
		}

		int width = widthSize;
		// AT_MOST sizes to the widest child; EXACTLY and UNSPECIFIED use the spec size as is.
		if (widthMode == MeasureSpec.AT_MOST) {
			width = childWidth + getPaddingLeft() + getPaddingRight();
		}

		int height = heightSize;
		// Adds room for the offsets of the cards behind the top one, e.g. a 300 px tallest child,
		// three visible cards and 24 px spacing give 348 plus padding.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			height = childHeight + (maxVisibleCount - 1) * itemSpace + getPaddingTop() + getPaddingBottom();
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public boolean dismissTopCard() {
		boolean hasCards = false;
		final View card = getChildAt(getChildCount() - 1);
		// The enabled flag keeps the same card from being dismissed twice and is turned off before
		// the animation starts; the stack must not be empty.
		if (!card.isEnabled()) {
			return false;
		} else {
			card.setEnabled(false);
		}

		AnimationSet animationSet = new AnimationSet(false);
		hasCards = true;
		// The pivot sits a quarter of the way across and 3*itemSpace below the card's bottom edge.
		float centerX = card.getWidth() / 4.0f;
		float centerY = card.getHeight() + 3 * itemSpace;
		final float depthZ = 120.0f;
		// rotate 90 degree in duration of 200ms
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 0, -90, centerX, centerY,
				depthZ);
		int duration = 200;
		rotation.setDuration(duration);
		rotation.setInterpolator(new AccelerateInterpolator());
		// Squeezes the card vertically from 0.96 to 0.4 about its bottom edge, keeping its width,
		// and holds the final frame.
		ScaleAnimation scale = new ScaleAnimation(1, 1, 0.96f, 0.4f, 0, card.getHeight());
		scale.setDuration(duration);
		scale.setFillAfter(true);
		scale.setInterpolator(new AccelerateInterpolator());

		animationSet.addAnimation(scale);
		animationSet.addAnimation(rotation);
		// What happens to the card after the set ends is left to PicCardAnimationListener.
		animationSet.setAnimationListener(new PicCardAnimationListener(this, card));
		card.startAnimation(animationSet);
		return hasCards;
	}

	private void moveCardForward(final View card) {
		// One step of 0.2/maxVisibleCount in scale and itemSpace in translation moves a card
		// forward one slot as laid out by fillViews, e.g. from about 0.933 to 1.0 with three
		// cards. Only this forward move counts toward animatedCount.
		float newScale = ViewHelper.getScaleX(card) + 1.f / maxVisibleCount * 0.2f;
		float y = ViewHelper.getTranslationY(card) + itemSpace;
		ViewPropertyAnimator.animate(card).translationY(y).scaleX(newScale).setDuration(150)
				.setInterpolator(new AccelerateInterpolator()).setListener(animatorListener);
		animatedCount++;
		card.refreshDrawableState();
	}

	private void moveCardBackward(final View card) {
		// Applies the same one-slot step as moveCardForward without touching animatedCount.
		float newScale = ViewHelper.getScaleX(card) + 1.f / maxVisibleCount * 0.2f;
		float y = ViewHelper.getTranslationY(card) + itemSpace;
		ViewPropertyAnimator.animate(card).translationY(y).setInterpolator(new AccelerateInterpolator())
				.setListener(animatorListener).scaleX(newScale).setDuration(150);
	}

	private OnClickListener itemClickListener = new PicCardClickListener(this);

	private final DataSetObserver mDataSetObserver = new PicCardDataObserver(this);

	final void loadImages() {
		final ListAdapter adapter = this.adapter;
		if (adapter == null)
			return;

		int childCount = getChildCount();

		// Only cards tagged with a PicCardHolder that has an image view, a state of 0 and a
		// non-empty url get their image requested; others are skipped.
		for (int i = 0; i < childCount; i++) {
			View cardView = getChildAt(i);
			if (cardView != null && cardView.getTag() != null
					&& (cardView.getTag() instanceof PicCardHolder)) {
				PicCardHolder holder = (PicCardHolder) cardView.getTag();
				if (holder.contentImage != null && holder.state == 0
						&& !TextUtils.isEmpty(holder.url)) {
					ImageLoader.getInstance().displayImage(holder.url,
							holder.contentImage, displayOptions);
				}
			}
		}
	}
}
