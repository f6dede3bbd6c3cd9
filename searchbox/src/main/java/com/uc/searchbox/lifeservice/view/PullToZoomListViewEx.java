/*
 * Wraps a ListView child in a stretchable header. The constructor inflates the zoom and header
 * layouts into headerView, and onFinishInflate adds headerView as the list's first row and makes
 * this view its scroll listener. Once a gesture moves downward while the list is at its top,
 * onTouchEvent resizes zoomView, and on release it hands the shrink to scalingRunnable.
 * setHeaderLayoutParams must run before pulling, because it supplies headerHeight, the base for
 * both resizing and the scroll offset.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.searchbox.lifeservice.StyleableIds;

/**
 * Holds a list whose first row is a picture header. Pulling down at the top of the list stretches
 * the picture; on release it shrinks back and the listener is told to reset. The zoomView and
 * headerView attributes name the layouts of the picture and of what lies over it.
 */
public class PullToZoomListViewEx extends FrameLayout implements AttributeApplier<ListView>,
        AbsListView.OnScrollListener {
    static final Interpolator sInterpolator = new DecelerateQuintInterpolator();
    /**
     * Milliseconds passed to scalingRunnable when a pull ends.
     */
    private static final long SHRINK_DURATION = 200L;

    private ListView rootView;
    /**
     * Holds zoomView first and the header layout second, so the header layout draws on top.
     */
    FrameLayout headerView;
    View zoomView;
    /**
     * Set only by setHeaderLayoutParams and 0 until then.
     */
    int headerHeight;
    private final ScalingRunnable scalingRunnable = new ScalingRunnable(this);
    private StateCallback pullZoomListener;
    /**
     * Set only on ACTION_DOWN, so the pull is measured from where the touch started.
     */
    private float lastMotionY;
    /**
     * True from the first qualifying downward move until up or cancel.
     */
    private boolean zooming;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before applyAttributes, which inflates into it.
        headerView = new FrameLayout(context);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PullToZoomView);
        applyAttributes(a);
        a.recycle();
    }

    /**
     * The list is the child view with the id android.R.id.list; the picture header becomes its
     * first row.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = (ListView) findViewById(android.R.id.list);
        rootView.addHeaderView(headerView);
        rootView.setOnScrollListener(this);
    }

    @Override
    public void applyAttributes(TypedArray typedArray) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A value of 0 means no zoom layout, so zoomView stays null and pulling never starts.
        int zoomLayout = typedArray.getResourceId(StyleableIds.PullToZoomView_zoomView, 0);
        if (zoomLayout != 0) {
            zoomView = inflater.inflate(zoomLayout, headerView, false);
            headerView.addView(zoomView);
        }
        int headerLayout = typedArray.getResourceId(StyleableIds.PullToZoomView_headerView, 0);
        if (headerLayout != 0) {
            headerView.addView(inflater.inflate(headerLayout, headerView, false));
        }
    }

    public View getPullRootView() {
        return rootView;
    }

    public View getZoomView() {
        return zoomView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        headerView.setLayoutParams(params);
        headerHeight = params.height;
        if (zoomView != null) {
            // Only the height field is changed, so it takes effect at the next layout pass.
            zoomView.getLayoutParams().height = headerHeight;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        rootView.setOnItemClickListener(listener);
    }

    public void setOnPullZoomListener(StateCallback listener) {
        pullZoomListener = listener;
    }

    private boolean isAtTop() {
        // An empty list counts as at top; otherwise the first row must not sit above the list's
        // top edge.
        return rootView.getFirstVisiblePosition() == 0
                && (rootView.getChildCount() == 0 || rootView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch clears zooming, so each gesture decides afresh.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastMotionY = ev.getY();
            zooming = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && zoomView != null
                && ev.getY() > lastMotionY && isAtTop()) {
            // Any shrink still running is stopped before the pull takes over.
            zooming = true;
            scalingRunnable.abortAnimation();
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the list.
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zooming) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // Dragging back above the start point clamps to 0, so the picture never drops below
            // headerHeight.
            int pulled = (int) Math.max(0, ev.getY() - lastMotionY);
            ViewGroup.LayoutParams params = zoomView.getLayoutParams();
            // The height grows at half the finger distance: with headerHeight 300, a 120 px pull
            // gives 360.
            params.height = headerHeight + pulled / 2;
            zoomView.setLayoutParams(params);
            if (pullZoomListener != null) {
                // The listener receives the full pull, 120 in that example, not the 60 px growth.
                pullZoomListener.onTabSelected(pulled);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            zooming = false;
            scalingRunnable.startAnimation(SHRINK_DURATION);
            if (pullZoomListener != null) {
                // onReset is called as the shrink starts, not when it ends.
                pullZoomListener.onReset();
            }
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * While the header scrolls out, the picture moves up at a little more than half the speed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is how far the header's bottom sits above its resting height: with headerHeight 300
        // and a bottom of 100, it is 200.
        int hidden = headerHeight - headerView.getBottom();
        if (hidden > 0 && hidden < headerHeight) {
            // The content moves down by 65% of the hidden part, 130 in that example.
            headerView.scrollTo(0, -(int) (0.65f * hidden));
        } else if (headerView.getScrollY() != 0) {
            // When the header is fully shown, stretched or fully hidden, any offset is cleared.
            headerView.scrollTo(0, 0);
        }
    }
}
