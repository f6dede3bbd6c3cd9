/*
 * Implements the statistics entry points by forwarding page performance, page path and
 * fragment-switch calls to static methods of PerfActivityLifecycleCallbacks, and by hooking views
 * so their clicks are counted. For click tracking, the control name is stored on the view under
 * TouchTracker.PERF_VIEW_TAG. Then either an accessibility hook is attached or, when that reports
 * false or the SDK is below 14, a TouchTracker is installed as the view's touch delegate. List
 * views are hooked lazily: a global layout listener re-scans their touchable children on each
 * layout pass, so rows created later are covered too.
 */
package com.alibaba.doraemon.impl.statistics;

import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.statistics.AutoStatistics;
import com.alibaba.doraemon.statistics.AutoStatistics.Filter;

public class AutoStatisticsImp implements AutoStatistics {

    private static final String TAG = "AutoStatisticsImp";

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#startPagePerfStatistics(com.alibaba.doraemon.statistics.AutoStatistics.Filter)
     */
    @Override
    public void startPagePerfStatistics(Filter filter) {
        PerfActivityLifecycleCallbacks.startPagePerfStatistics(filter);
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#stopPagePerfStatistics()
     */
    @Override
    public void stopPagePerfStatistics() {
        PerfActivityLifecycleCallbacks.stopPagePerfStatistics();
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#startPagePathStatistics(com.alibaba.doraemon.statistics.AutoStatistics.Filter)
     */
    @Override
    public void startPagePathStatistics(Filter filter) {
        PerfActivityLifecycleCallbacks.startPagePathStatistics();
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#stopPagePathStatistics()
     */
    @Override
    public void stopPagePathStatistics() {
        PerfActivityLifecycleCallbacks.stopPagePathStatistics();
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#addViewClickStatistics(android.view.View, java.lang.String, android.view.View.OnClickListener)
     */
    @Override
    public void addViewClickStatistics(View view, String controlName, View.OnClickListener listener) {
        // A null view is ignored silently, so nothing is tagged or hooked.
        if (view == null) {
            return;
        }
        // TouchTracker.OnClickListenerWrap reads this name back when it reports a click, so it is
        // set before any hook is attached.
        view.setTag(TouchTracker.PERF_VIEW_TAG, controlName);
        // accessibility flag
        boolean isAccessibility = false;
        // AccessibilityTracker is only tried on API 14 and above; below that isAccessibility stays
        // false and the touch delegate path is always taken.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            isAccessibility = AccessibilityTracker.attach(view, listener);
        }

        // touch delegate if can not use accessibility
        if (!isAccessibility) {
            TouchDelegate touchDelegate = view.getTouchDelegate();
            // The instanceof check keeps repeated calls from stacking a second tracker on the same
            // view. Any existing non-tracker delegate is wrapped and still receives events through
            // TouchTracker.
            if (!(touchDelegate instanceof TouchTracker)) {
                view.setTouchDelegate(new TouchTracker(view, touchDelegate, listener));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.statistics.AutoStatistics#addListItemClickStatistics(android.view.View, java.lang.String, android.view.View.OnClickListener)
     */
    @Override
    public void addListItemClickStatistics(final View view, String controlName, final View.OnClickListener listener) {
        // Anything other than a ListView, including null, is logged as an error and rejected
        // without tagging.
        if (view == null || (!(view instanceof ListView))) {
            DoraemonLog.e("StatisticsImpl", "addListItemClickStatistics : listView invalid !");
            return;
        }
        view.setTag(TouchTracker.PERF_VIEW_TAG, controlName);

        // This listener is not removed in this code, so it runs on every layout pass. Children
        // that already carry a TouchTracker are not wrapped again.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    // getTouchables() builds a fresh list on each call, so each pass sees only the
                    // touchables present at that layout.
                    if (view.getTouchables().size() > 0) {
                        for (View child : view.getTouchables()) {
                            // accessibility
                            boolean isAccessibility = false;
                            if (android.os.Build.VERSION.SDK_INT >= 14) {
                                isAccessibility = AccessibilityTracker.attach(child, listener);
                            }

                            // touch delegate
                            if (!isAccessibility) {
                                TouchDelegate touchDelegate = child.getTouchDelegate();
                                if (!(touchDelegate instanceof TouchTracker)) {
                                    child.setTouchDelegate(new TouchTracker(child, touchDelegate, listener));
                                }
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // An IndexOutOfBoundsException while collecting or walking the touchables is
                    // logged and the pass abandoned; the next layout pass tries again.
                    DoraemonLog.e(TAG, e.getMessage() + "");
                }
            }
        });

    }

    @Override
    public void addFragmentSwitchedTime(String className, Long time) {
        // The time is stored per fragment class name; a later startCustomDurationStatistics of
        // type 2 with that name uses it as its start time.
        PerfActivityLifecycleCallbacks.addFragmentSwitch(className, time);
    }
}
