/*
 * Moves a header and/or footer view along with a RecyclerView's scrolling, sliding them out as the
 * list moves forward and back in as it returns. Each callback first relays the event to the held
 * scroll listeners and then to the observers. onScrolled turns
 * QuickReturnUtils.getScrolledDistance into a delta against previousScrollY, adds it to the
 * tracked translations within their offsets and applies the result as translationY. On backward
 * scrolls it also swaps visibility between headerView and the toolbar's main search view around
 * the first child's height. When scrolling stops with animateEnabled set, onScrollStateChanged
 * snaps a half-moved view fully in or out.
 */
package com.uc.searchbox.card.quickreturn;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.uc.searchbox.R;
import com.uc.searchbox.views.MainBottomView;
import com.uc.searchbox.views.MainSearchController;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class QuickReturnScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * Lowest allowed header translation: headerTranslation is clamped to [headerOffset, 0], so
	 * this should be zero or negative, and its size is how far the header slides up.
	 */
	private final int headerOffset;
	/**
	 * Header position as tracked here, in pixels; idle snapping sets it to the target as the
	 * animation starts, so the next delta continues from that target.
	 */
	private int headerTranslation = 0;
	private final View headerView;
	/**
	 * Positive distance the footer may slide down; footerTranslation stays within [-footerOffset,
	 * 0] and the view receives its negation.
	 */
	private final int footerOffset;
	private final QuickReturnViewType viewType;
	private List<RecyclerView.OnScrollListener> scrollListeners;
    private List<ScrollObserver> observers;

    /**
     * Scroll estimate from the previous onScrolled call, compared with the new estimate to get
     * each delta.
     */
    private int previousScrollY = 0;
	private int footerTranslation = 0;
	private final int spanCount;
	private final View footerView;
	private final boolean animateEnabled;
    /**
     * Zero means not yet measured; onScrolled retries until the list has a child, then keeps that
     * first value.
     */
    private int firstChildHeight = 0;
    private MainSearchController toolbarController;
    /**
     * Twice the search_box_height_bg dimension; sets how far below firstChildHeight the scroll
     * must fall before the header is hidden again.
     */
    private int headerScrollRange = 0;
	
	/**
	 * Copies the builder's fields once; both relay lists start empty.
	 */
	QuickReturnScrollListener(QuickReturnBuilder builder) {
        scrollListeners = new ArrayList<>();
        observers = new ArrayList<>();
		viewType = builder.viewType;
		headerView = builder.headerView;
		headerOffset = builder.headerOffset;
		footerView = builder.footerView;
		footerOffset = builder.footerOffset;
		spanCount = builder.spanCount;
		animateEnabled = builder.animateEnabled;
        toolbarController = builder.toolbarController;
	}
	
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		
		for (RecyclerView.OnScrollListener scrollListener : this.scrollListeners) {
			scrollListener.onScrollStateChanged(recyclerView, newState);
		}

        for (ScrollObserver observer : this.observers) {
            observer.onScrollStateChanged(recyclerView, newState);
        }

		// Snapping runs after listeners and observers have seen the state change, and only when
		// scrolling stops with animateEnabled set. halfHeaderOffset is positive for a negative
		// headerOffset.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && animateEnabled) { 
			int halfHeaderOffset = -headerOffset / 2;
			int halfFooterOffset = footerOffset / 2;
			
			switch (viewType) {
			// SM mode never snaps.
			case SM :
                break;
				case HEADER:
                    // With headerOffset -120 the half mark is 60: a header moved 40 px animates
                    // back to 0, one moved 80 px animates to -120, and one at 0 or -120 is left
                    // alone.
                    if (-headerTranslation > 0
                            && -headerTranslation < halfHeaderOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(headerView,
                                "translationY", headerView.getTranslationY(),
                                0);
                        oa.setDuration(100);
                        oa.start();
                        // Set at once, not when the 100 ms animation ends.
                        headerTranslation = 0;
                    } else if (-headerTranslation < -headerOffset
                            && -headerTranslation >= halfHeaderOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(headerView,
                                "translationY", headerView.getTranslationY(),
                                headerOffset);
                        oa.setDuration(100);
                        oa.start();
                        headerTranslation = headerOffset;
                    }
					break;
				case FOOTER:
                    // The footer follows the same rule: with footerOffset 100, a footer moved 30
                    // px returns to 0, and one moved 70 px slides to 100 and is stored as -100.
                    if (-footerTranslation > 0
                            && -footerTranslation < halfFooterOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(footerView,
                                "translationY", footerView.getTranslationY(),
                                0);
                        oa.setDuration(100);
                        oa.start();
                        footerTranslation = 0;
                    } else if (-footerTranslation < footerOffset
                            && -footerTranslation >= halfFooterOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(footerView,
                                "translationY", footerView.getTranslationY(),
                                footerOffset);
                        oa.setDuration(100);
                        oa.start();
                        footerTranslation = -footerOffset;
                    }
					break;
				case BOTH:
				// BOTH and TWITTER apply the header rule and then the footer rule.
				case TWITTER:
                    if (-headerTranslation > 0
                            && -headerTranslation < halfHeaderOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(headerView,
                                "translationY", headerView.getTranslationY(),
                                0);
                        oa.setDuration(100);
						oa.start();
                        headerTranslation = 0;
                    } else if (-headerTranslation < -headerOffset
                            && -headerTranslation >= halfHeaderOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(headerView,
                                "translationY", headerView.getTranslationY(),
                                headerOffset);
                        oa.setDuration(100);
						oa.start();
                        headerTranslation = headerOffset;
                    }
                    if (-footerTranslation > 0
                            && -footerTranslation < halfFooterOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(footerView,
                                "translationY", footerView.getTranslationY(),
                                0);
                        oa.setDuration(100);
						oa.start();
                        footerTranslation = 0;
                    } else if (-footerTranslation < footerOffset
                            && -footerTranslation >= halfFooterOffset) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(footerView,
                                "translationY", footerView.getTranslationY(),
                                footerOffset);
                        oa.setDuration(100);
						oa.start();
                        footerTranslation = -footerOffset;
                    }
					break;
				default:
					break;
				}
		}
	}
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		for (RecyclerView.OnScrollListener scrollListener : this.scrollListeners) {
			scrollListener.onScrolled(recyclerView, dx, dy);
		}

        for (ScrollObserver observer : this.observers) {
            observer.onScrolled(recyclerView, dx, dy);
        }

        // Estimated total scroll from the top, growing as the list moves toward later items.
        int actualScrolledY = QuickReturnUtils.getScrolledDistance(recyclerView, spanCount);

        if (firstChildHeight == 0) {
            // Taken from the child at index 0 on the first scroll where one exists; the Context
            // for the dimension comes from that child.
            View firstChild = recyclerView.getChildAt(0);
            if (firstChild != null) {
                firstChildHeight = firstChild.getHeight();
                headerScrollRange = firstChild.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.search_box_height_bg) * 2;
            }
        }
		
		// Negative while moving toward later items and positive while moving back: an estimate
		// going from 200 to 230 gives -30. A zero delta leaves every view as it is.
		int deltaY = previousScrollY - actualScrolledY;
		if(deltaY != 0) {			
			switch (viewType) {
			case SM:
				// The header starts sliding only after the list has scrolled more than the
				// header's height (-headerOffset). The instanceof checks skip a footer that is
				// null or not a MainBottomView.
				if(deltaY < 0) {
					if (actualScrolledY > -headerOffset) {
						headerTranslation = Math.max(deltaY + headerTranslation, headerOffset);
					}
					if (footerView instanceof MainBottomView) {
						((MainBottomView) footerView).hide();
					}
				} else {
                    // Visibility changes only on backward scrolls and uses a band. With
                    // firstChildHeight 600 and headerScrollRange 100, headerView is shown and the
                    // main search view hidden at 600 or more, the reverse happens at 500 or less,
                    // and between them nothing changes. toolbarController and headerView must be
                    // non-null.
                    if (actualScrolledY >= firstChildHeight) {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.INVISIBLE);
                        }
                    } else if (firstChildHeight - headerScrollRange >= actualScrolledY) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            headerView.setVisibility(View.INVISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.VISIBLE);
                        }
                    }
                    // Clamped to [headerOffset, 0]: from -30, a delta of 50 with headerOffset -120
                    // gives min(max(20, -120), 0) = 0.
                    headerTranslation = Math.min(
							Math.max(deltaY + headerTranslation, headerOffset), 0);
					// Backward deltas of 8 px or less leave the bottom view hidden.
					if (Math.abs(deltaY) > 8 && footerView instanceof MainBottomView) {
						((MainBottomView) footerView).show();
					}
				}
				headerView.setTranslationY(headerTranslation);
				break;
			case HEADER:
			if(deltaY < 0) {
                    // Unlike SM, this mode slides the header on every forward delta whatever the
                    // scroll distance: from 0, a delta of -30 with headerOffset -120 gives -30.
                    headerTranslation = Math.max(deltaY + headerTranslation, headerOffset);
				} else {
                    if (actualScrolledY >= firstChildHeight) {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.INVISIBLE);
                        }
                    } else if (firstChildHeight - headerScrollRange >= actualScrolledY) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            headerView.setVisibility(View.INVISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.VISIBLE);
                        }

                    }
                    headerTranslation = Math.min(
							Math.max(deltaY + headerTranslation, headerOffset), 0);
				}
				headerView.setTranslationY(headerTranslation);
				break;
			case FOOTER: 
				if(deltaY < 0) {
					// With footerOffset 100, a delta of -40 from 0 gives -40, which becomes
					// translationY 40 and moves the footer down.
					footerTranslation = Math.max(deltaY + footerTranslation, -footerOffset);
				} else {
					footerTranslation = Math.min(
							Math.max(deltaY + footerTranslation, -footerOffset), 0);
				}
				footerView.setTranslationY(-footerTranslation);
				break;
			case BOTH:
				if(deltaY < 0) {
                    headerTranslation = Math.max(headerTranslation + deltaY,
                            headerOffset);
					footerTranslation = Math.max(deltaY + footerTranslation, -footerOffset);
				} else {
                    if (actualScrolledY >= firstChildHeight) {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.INVISIBLE);
                        }
                    } else if (firstChildHeight - headerScrollRange >= actualScrolledY) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            headerView.setVisibility(View.INVISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.VISIBLE);
                        }
                    }
                    headerTranslation = Math.min(
                            Math.max(headerTranslation + deltaY, headerOffset), 0);
					footerTranslation = Math.min(
							Math.max(deltaY + footerTranslation, -footerOffset), 0);
				}
				// Both views are updated on every nonzero delta, so footerView must be non-null in
				// this mode.
				headerView.setTranslationY(headerTranslation);
				footerView.setTranslationY(-footerTranslation);
				break;
				
			case TWITTER:
				if(deltaY < 0) {
                    // Each view is guarded separately: the header moves once the scroll passes
                    // -headerOffset, and the footer once it passes footerOffset.
                    if (actualScrolledY > -headerOffset) {
                        headerTranslation = Math.max(headerTranslation + deltaY,
                                headerOffset);
					}
                    if (actualScrolledY > footerOffset) {
                        footerTranslation = Math.max(deltaY + footerTranslation,
								-footerOffset);
					}
				} else {
                    if (actualScrolledY >= firstChildHeight) {
                        if (headerView.getVisibility() != View.VISIBLE) {
                            headerView.setVisibility(View.VISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.INVISIBLE);
                        }
                    } else if (firstChildHeight - headerScrollRange >= actualScrolledY) {
                        if (headerView.getVisibility() == View.VISIBLE) {
                            headerView.setVisibility(View.INVISIBLE);
                            toolbarController.getMainSearchView().setVisibility(View.VISIBLE);
                        }
                    }
                    headerTranslation = Math.min(
                            Math.max(headerTranslation + deltaY, headerOffset), 0);
					footerTranslation = Math.min(
							Math.max(deltaY + footerTranslation, -footerOffset), 0);
				}
				headerView.setTranslationY(headerTranslation);
				footerView.setTranslationY(-footerTranslation);
				break;
			// No view moves in this mode.
			case GOOGLE_PLUS:
				break;
			default:
				break;
			}
		}
		// Recorded on every call, so each delta covers only the movement since the last event.
		previousScrollY = actualScrolledY;
	}
}
