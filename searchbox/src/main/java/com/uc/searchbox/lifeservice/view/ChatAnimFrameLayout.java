/*
 * Frame that lets a vertical drag resize a list child by moving its top margin between closeHeight
 * and openHeight, then animates it the rest of the way on release. onInterceptTouchEvent records
 * the down point and claims the gesture only once a move is steep and long enough in the direction
 * that infoPageAction allows: 3 for upward, 2 for downward. onTouchEvent then tracks the finger
 * and, on ACTION_UP, chooses expand or collapse and reports offsets to the ScrollOffsetListener.
 * The list and info children are found by id in onSizeChanged, and the owner must set the heights
 * and the action beforehand.
 */
package com.uc.searchbox.lifeservice.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class ChatAnimFrameLayout extends FrameLayout{



    /**
     * Down point recorded in onInterceptTouchEvent. onTouchEvent measures every offset from downY,
     * and both values are reset to -1 on release.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Top-margin values of listLayout for the open (larger) and closed (smaller) states. The drag
     * clamps between them, and the half-way test on release uses their difference.
     */
    private int openHeight;
    private int closeHeight;
    /**
     * A value of 2 lets a downward drag open the list, 3 lets an upward drag close it, and 1
     * disables dragging; other values never start a drag.
     */
    private int infoPageAction;
    /**
     * Set only when onInterceptTouchEvent claims a gesture and cleared on ACTION_UP. onTouchEvent
     * falls through to the superclass while it is false.
     */
    private boolean dragging;
    private ScrollOffsetListener animListener;
    View listLayout;
    private View infoLayout;

    public ChatAnimFrameLayout(Context context) {
        super(context);
    }

    public ChatAnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAnimFrameLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatAnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Children are resolved by id while both references are still null, which normally means
        // the first size change only.
        if (listLayout == null && infoLayout == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getId() == LifeServiceViewIds.ll_list_layout) {
                    listLayout = getChildAt(i);
                } else if (getChildAt(i).getId() == LifeServiceViewIds.fl_info_layout) {
                    infoLayout = getChildAt(i);
                }
                if (listLayout != null && infoLayout != null) {
                    break;
                }
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // action 1 turns dragging off
    private boolean isInfoPageEnabled() {
        return infoPageAction != 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        Log.d("touchevent", "chat framelayout dispatchTouchEvent");

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTouch = true;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("touchevent", "chat framelayout onInterceptTouchEvent ACTION_DOWN");
            downX = ev.getX();
            downY = ev.getY();
            // Down is never intercepted, so children still receive it; the drag is claimed on a
            // later move.
            interceptTouch = false;
            return interceptTouch;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d("touchevent", "chat framelayout onInterceptTouchEvent ACTION_MOVE");
            moveX = ev.getX();
            moveY = ev.getY();
            if (infoPageAction == 3){
                // The upward move must exceed tan(60°), about 1.73, times the horizontal move, and
                // be more than 20 px. For example, dx 10 and dy -30 qualifies, since 30 > 17.3.
                if (downY - moveY > Math.abs(moveX - downX) * Math.tan(Math.toRadians(60)) && Math.abs(downY - moveY) > 20 && isInfoPageEnabled()) {
                    dragging = true;
                    return interceptTouch;
                }
            }else if (infoPageAction == 2){
                // Same test mirrored for a downward move.
                if (moveY - downY > Math.abs(moveX - downX) * Math.tan(Math.toRadians(60)) && Math.abs(downY - moveY) > 20 && isInfoPageEnabled()) {
                    dragging = true;
                    return interceptTouch;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInfoPageEnabled() && dragging) {
            Log.d("touchevent", "chat framelayout onTouchEvent " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Log.d("touchevent", "chat framelayout onTouchEvent ACTION_MOVE");
                // Negative for an upward drag; it is added to the resting margin so the list
                // follows the finger.
                float offset = event.getY() - downY;
                if (event.getY() < downY && infoPageAction == 3) {
                    LayoutParams listParams = (LayoutParams) listLayout.getLayoutParams();
                    int newValue = (int) (openHeight + offset);
                    // Example: with openHeight 600 and closeHeight 200, a finger 150 px up gives a
                    // margin of 450; beyond 400 px of travel the margin stays at 200.
                    listParams.topMargin = newValue <= closeHeight ? closeHeight : newValue;
                    listLayout.setLayoutParams(listParams);
                    if (animListener != null) {
                        animListener.onOffsetChanged(offset);
                    }
                } else if (event.getY() > downY && infoPageAction == 2) {
                    LayoutParams listParams = (LayoutParams) listLayout.getLayoutParams();
                    int newValue = (int) (closeHeight + offset);
                    // Mirror case: starting from closeHeight, a downward drag grows the margin
                    // until it reaches openHeight.
                    listParams.topMargin = newValue >= openHeight ? openHeight : newValue;
                    listLayout.setLayoutParams(listParams);
                    if (animListener != null) {
                        animListener.onOffsetChanged(offset);
                    }
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.d("touchevent", "chat framelayout onTouchEvent ACTION_UP");
                if (dragging) {
                    if (animListener != null) {
                        // On release the list goes to whichever state is nearer; with heights 600
                        // and 200 the threshold is 200 px of travel. Nothing is animated when no
                        // listener is set.
                        float offset = Math.abs(event.getY() - downY);
                        if (infoPageAction == 3) {
                            if (offset < (openHeight - closeHeight) / 2f) {
                                animListener.animateTo(-offset, true);
                                // The margin now sits at openHeight - offset, which equals
                                // closeHeight plus the argument, so expand starts where the finger
                                // left it. For example, offset 150 gives expand(250), animating
                                // from 450 to 600.
                                expand(openHeight - closeHeight - offset);
                            } else {
                                animListener.animateTo(-offset, false);
                                collapse(offset);
                            }
                        } else if (infoPageAction == 2) {
                            if (offset < (openHeight - closeHeight) / 2f) {
                                animListener.animateTo(offset, false);
                                // After a short downward drag the margin is closeHeight + offset,
                                // which equals collapse's start of openHeight minus the argument,
                                // so the list animates back down from there.
                                collapse(openHeight - closeHeight - offset);
                            } else {
                                animListener.animateTo(offset, true);
                                expand(offset);
                            }
                        }
                    }
                }
                // Resets the gesture so the next ACTION_DOWN starts fresh.
                downX = -1;
                downY = -1;
                moveX = -1;
                moveY = -1;
                dragging = false;
                return true;
            }
        }

        return super.onTouchEvent(event);
    }



    /**
     * Animates from openHeight - offsetY down to closeHeight, where offsetY is how far below
     * openHeight the list already sits.
     */
    public void collapse(float offsetY) {
        ValueAnimator animator = new ValueAnimator();
        // Gives the remaining share of the span and expects openHeight to be greater than
        // closeHeight. For example, a span of 400 with offsetY 300 gives 0.25, so the animation
        // runs 100 ms; offsets past the span give 0 ms.
        float progress = 1 - offsetY / (openHeight - closeHeight);
        long duration = (long) ((progress >= 0 ? progress : 0) * 400);
        animator.setDuration(duration);
        animator.setFloatValues(openHeight - offsetY, closeHeight);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new MarginAnimListener(ChatAnimFrameLayout.this));
    }


    /**
     * Animates from closeHeight + offsetY up to openHeight, where offsetY is how far above
     * closeHeight the list already sits; duration follows the same remaining-share rule as
     * collapse.
     */
    public void expand(float offsetY) {
        ValueAnimator valueAnimator = new ValueAnimator();
        float progress = 1 - offsetY / (openHeight - closeHeight);
        long duration = (long) ((progress >= 0 ? progress : 0) * 400);
        valueAnimator.setDuration(duration);
        valueAnimator.setFloatValues(closeHeight + offsetY, openHeight);

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();

        valueAnimator.addUpdateListener(new SafeMarginAnimListener(ChatAnimFrameLayout.this));
    }

    /**
     * Must be set before a gesture, since it fixes which drag direction onInterceptTouchEvent
     * accepts.
     */
    public void setInfoPageAction(int action) {
        infoPageAction = action;
    }

    public int getInfoPageAction(){
        return  infoPageAction;
    }

    public void setOpenHeight(int openHeight) {
        this.openHeight = openHeight;
    }

    public void setCloseHeight(int closeHeight) {
        this.closeHeight = closeHeight;
    }
    public void setOnAnimListener(ScrollOffsetListener animListener) {
        this.animListener = animListener;
    }
}
