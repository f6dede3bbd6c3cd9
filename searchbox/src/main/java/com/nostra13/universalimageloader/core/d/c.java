/*
 * Pauses the ImageLoader while an AbsListView scrolls and resumes it when scrolling stops, then
 * passes every scroll callback on to an optional second listener. XE controls pausing during touch
 * scrolls and XF during flings; the idle state resumes loading regardless of either flag.
 */
package com.nostra13.universalimageloader.core.d;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class c implements AbsListView.OnScrollListener {

    private ImageLoader XD;
    // 触屏滑动时是否暂停加载
    private final boolean XE;
    // 快速滑动时是否暂停加载
    private final boolean XF;
    private final AbsListView.OnScrollListener XG;

    public c(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
            AbsListView.OnScrollListener externalListener) {
        XD = imageLoader;
        XE = pauseOnScroll;
        XF = pauseOnFling;
        XG = externalListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            //开始执行任务
            XD.resume();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手机触屏滑动
            if (XE) {
                //暂停加载图片
                XD.pause();
            }
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING://手指轻轻从屏幕上抛
            if (XF) {
                XD.pause();
            }
            break;
        }

        // Forwarding runs after the loader has been paused or resumed; a null XG simply skips it.
        if (XG != null) {
            XG.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (XG != null) {
            XG.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
