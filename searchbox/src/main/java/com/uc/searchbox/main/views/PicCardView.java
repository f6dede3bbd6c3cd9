/*
 * Shows adapter items as a stack of at most maxVisibleCount overlapping cards; each new item goes
 * to the back and the last child is on top. fillCards takes views from the adapter, reusing one
 * per slot, and sets each card's scale, vertical offset and alpha by its position; only the top
 * card gets the click handler. startSwipeAnimation plays a flip-and-shrink on the top card.
 * stepAnimation then moves the remaining cards one per call until none are left, and calls
 * fillCards to top the stack up again. The two atomic flags are set through setters and cleared by
 * setAdapter.
 */
package com.uc.searchbox.main.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.uc.searchbox.main.adapters.PicCardAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class PicCardView extends FrameLayout {

	/**
	 * Stack depth. fillCards keeps this many children, and the scale, offset and recycle-slot
	 * formulas all divide or wrap by it.
	 */
	private int maxVisibleCount = 3;
	private int itemSpace;

	/**
	 * Adapter position of the next card to add. It only grows until setAdapter resets it, so after
	 * the first fill every new card gets the back position.
	 */
	private int nextItemIndex;
	/**
	 * Number of cards stepAnimation has moved in the current pass; 0 means the top card moves
	 * next.
	 */
	private int animationStep;
	private AtomicBoolean isAnimating;
	private AtomicBoolean isRotating;

	/**
	 * Counts forward steps made by animateCardForward and is reset to 0 by setAdapter.
	 */
	int rotatedCount;

	/**
	 * Holds one reusable view per slot, keyed by position % maxVisibleCount, and passes it back to
	 * adapter.getView as the convertView.
	 */
	private SparseArray<View> recycledViews = new SparseArray<View>();

	ListAdapter adapter;
	CardClickListener cardClickListener;

	private final Animator.AnimatorListener animatorListener = new CardAnimatorListener(
			this);

	private final DataSetObserver mDataSetObserver = new CardDataObserver(
			this);

	private View.OnClickListener cardClick = new CardClickHandler(this);


	public PicCardView(Context context) {
		super(context);
		init();
	}

	public PicCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// 8 dp from the system display metrics: the vertical step between stacked cards and part
		// of the measured height.
		itemSpace = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
		isRotating = new AtomicBoolean(false);
		isAnimating = new AtomicBoolean(false);
	}

	public boolean isAnimatingCards() {
		return isAnimating.get();
	}

	public void setAnimationState(boolean animationState) {
		isAnimating.set(animationState);
	}

	public void setRoteAnimationState(boolean animationState) {
		isRotating.set(animationState);
	}

	public void setMaxVisibleCount(int count) {
		maxVisibleCount = count;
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
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
			// The previous adapter must be a PicCardAdapter; after it is unregistered, its
			// onDestroy is called.
			PicCardAdapter adapt = (PicCardAdapter) this.adapter;
			adapt.onDestroy();
		}
		setAnimationState(false);
		setRoteAnimationState(false);

		animationStep = nextItemIndex = rotatedCount = 0;
		this.adapter = adapter;
		// The new adapter must be non-null, and the stack is rebuilt from position 0.
		this.adapter.registerDataSetObserver(mDataSetObserver);
		// clear views and refresh the visible items
		removeAllViews();
		fillCards();
	}

	public void setOnCardClickListener(CardClickListener cardClickListener) {
		this.cardClickListener = cardClickListener;
	}

    private void fillCards() {
        // check up to the maxVisibleCount
        while (getChildCount() < maxVisibleCount) {
            // With maxVisibleCount 3, positions 0, 3 and 6 share slot 0, so a card taking that
            // slot gets the view cached there as its convertView.
            int recycleIndex = nextItemIndex % maxVisibleCount;

            // add the view into item pool
            View cachedView = recycledViews.get(recycleIndex);
            View currentView = adapter.getView(nextItemIndex, cachedView, PicCardView.this);
            // Clears any handler the view kept from earlier use, so only the card that ends up on
            // top is clickable.
            currentView.setOnClickListener(null);

            // support for api 10 and below without view pooling
            if (Build.VERSION.SDK_INT > 10) {
                recycledViews.put(recycleIndex, currentView);
            }

            // Worked example for 3 cards: position 0 gets scale 1.0 and offset 2 * itemSpace,
            // position 1 gets about 0.933 and itemSpace, and position 2 or later is capped at
            // index 2, giving about 0.867 and 0.
            int actualIndex = Math.min(nextItemIndex, maxVisibleCount - 1);
            int order = (maxVisibleCount - actualIndex);
            float scale = (float) order / maxVisibleCount * 0.2f + 0.8f;
            float trans = (maxVisibleCount - actualIndex - 1) * itemSpace;

            ViewHelper.setScaleX(currentView, scale);
            ViewHelper.setTranslationY(currentView, trans);
            ViewHelper.setAlpha(currentView, nextItemIndex == 0 ? 1f : 0.8f);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) currentView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            // Index 0 places the new card behind the others. addViewInLayout skips a layout
            // request for each card, so requestLayout runs once after the loop.
            addViewInLayout(currentView, 0, params);
            nextItemIndex++;
        }
        requestLayout();

        View currentTop = getChildAt(getChildCount() - 1);
        if (currentTop != null) {
            currentTop.setOnClickListener(cardClick);
        }
    }

	final void stepAnimation() {
		// Each call moves one card, starting from the top card and working back. When the step
		// count reaches the child count, the stack is refilled, the animating flag is cleared and
		// the step count is reset. With 2 cards, steps 0 and 1 animate and the third call refills.
		int cardCount = getChildCount();
		if (cardCount > animationStep) {
			View card = getChildAt(cardCount - animationStep - 1);// 获得顶部的view
			if (animationStep == 0) {
				animateCardForward(card);
			} else {
				animateCardBackward(card);
			}
			animationStep++;
		} else {
			fillCards();
			setAnimationState(false);
			animationStep = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int maxWidth = 0;
		int maxHeight = 0;
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// if the size of child is bigger than max
			int childHeight = child.getMeasuredHeight();
			int childWidth = child.getMeasuredWidth();
			if (childHeight > maxHeight) {
				maxHeight = childHeight;
			}
			if (childWidth > maxWidth) {
				maxWidth = childWidth;
			}
		}

		int finalWidth = widthSize;
		int finalHeight = heightSize;

		// Under AT_MOST the stack wraps its children; the height adds one itemSpace for each card
		// beyond the first. For example, 3 cards of 300 px with itemSpace 24 give 348 px plus
		// padding. Other modes use the given size.
		if (modeWidth == MeasureSpec.AT_MOST) {
			finalWidth = getPaddingLeft() + maxWidth + getPaddingRight();
		}
		if (modeHeight == MeasureSpec.AT_MOST) {
			finalHeight = (itemSpace * (maxVisibleCount - 1)) + maxHeight
					+ getPaddingTop() + getPaddingBottom();
		}

		setMeasuredDimension(finalWidth, finalHeight);
	}

	@Override
	protected void onLayout(boolean flag, int left, int top, int right,
			int bottom) {
		super.onLayout(flag, left, top, right, bottom);
	}

	public boolean startSwipeAnimation() {
		// Assumes at least one child. The top card's enabled flag acts as a lock, so a second
		// swipe returns false until the card is enabled again.
		final View top = getChildAt(getChildCount() - 1);
		if (!top.isEnabled()) {
			return false;
		}
		top.setEnabled(false);

		AnimationSet animSet = new AnimationSet(false);

		// These values go to CardFlipAnimation as a quarter of the card's width and its height
		// plus three item spaces.
		float width = top.getWidth() / 4.0f;
		float height = top.getHeight();

		float x = width;
		float y = height + (itemSpace * 3);

		float rotz = 120;
		CardFlipAnimation cardAnim = new CardFlipAnimation(0, 0, -90, x, y, rotz);
		cardAnim.setDuration(200);
		cardAnim.setInterpolator(new AccelerateInterpolator());

		// Width stays the same while the height scales from 0.96 to 0.4 around the card's
		// bottom-left corner, and fillAfter holds the shrunken state.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, .96f, 0.4f, 0,
				top.getHeight());
		scaleAnim.setDuration(200);
		scaleAnim.setFillAfter(true);
		scaleAnim.setInterpolator(new AccelerateInterpolator());

		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(200);
		alphaAnim.setInterpolator(new AccelerateInterpolator());

		// AnimationSet(false) keeps each child's own interpolator. The set plays the scale and the
		// flip, and its listener receives the swiped card.
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(cardAnim);

		animSet.setAnimationListener(new CardSwipeAnimListener(this, top));

		top.startAnimation(animSet);
		return true;
	}

    private void animateCardForward(final View card) {
        // The targets add one stack step to the current values. For example, with 3 cards a card
        // at scale 0.867 and offset 0 moves to about 0.933 and itemSpace.
        float targetScale = 1f / maxVisibleCount * 0.2f;
        float trans = itemSpace;

        trans += ViewHelper.getTranslationY(card);
        targetScale += ViewHelper.getScaleX(card);

        ViewPropertyAnimator.animate(card)
                .n(trans)
                .o(targetScale)
                .Y(150)
                .p(1f)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(animatorListener);

        rotatedCount++;
        card.refreshDrawableState();
    }

    private void animateCardBackward(View card) {
        // Uses the same target offset and scale as animateCardForward, but without the extra value
        // 1f and without incrementing rotatedCount.
        float targetScale = 1f / maxVisibleCount * 0.2f;
        float trans = itemSpace;

        trans += ViewHelper.getTranslationY(card);
        targetScale += ViewHelper.getScaleX(card);

        ViewPropertyAnimator.animate(card)
                .n(trans)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(animatorListener)
                .o(targetScale)
                .Y(150);

    }
}
