/*
 * Throttles a list's image requests while it scrolls. At most once per 50 ms of scroll events, it
 * pauses the request group named after the list. It then re-posts a single runnable on the main
 * handler that resumes that group 100 ms later. As a result, requests start again shortly after
 * scrolling stops.
 */
package com.alibaba.doraemon.impl.image;

import android.widget.AbsListView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.utils.ScrollListenerHooker;

class ImageMagicianImpl$ListStateListener extends ScrollListenerHooker.OnScrollHookListener {
        final ImageMagicianImpl outer;
        /**
         * Starts at 0, so the first scroll event always pauses the group.
         */
        private long mTimestamp;
        String name;

        ImageMagicianImpl$ListStateListener(ImageMagicianImpl outer) {
            super();
            this.outer = outer;
            this.mTimestamp = 0;
            this.name = null;
            // The runnable reads name when it runs, so it resumes the group of the list that
            // paused most recently.
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    Request request = (Request) Doraemon.getArtifact("REQUEST");
                    request.addReqest2Group(name);
                    request.resumeGroupRequest();
                }
            };
        }

        private Runnable runnable;

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            long timestamp = System.currentTimeMillis();
            if(timestamp - mTimestamp > 50) {
                //暂停请求
                this.name = outer.listView2String(view);
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                request.addReqest2Group(this.name);
                request.pauseGroupRequset();

                outer.mMainHandler.removeCallbacks(this.runnable);
                this.mTimestamp = timestamp;
                outer.mMainHandler.postDelayed(this.runnable, 100);
            }

            // Every event is passed on to super, whether or not it was throttled.
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
        }
    }
