/*
 * Sets each pager page's scale and its cover and title alpha from its scroll position. Pages
 * beyond ±1 get the cover scale and zero cover alpha. Nearer pages are interpolated toward full
 * size, with positions stretched by page-margin ratios cached on the fragment. While dataChanged
 * is set, the current page is forced to full size and every other page to the cover scale.
 */
package com.uc.searchbox.browser;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class MultiWindowPageTransformer implements ViewPager.PageTransformer {

        final MultiWindowFragment fragment;

        MultiWindowPageTransformer(MultiWindowFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * 更新页面的scale和alpha属性
         */

        @Override
        public void transformPage(View page, float position) {
            float adjustPosition;
            float alpha;
            float scale;
            WindowTabClickListener tag = (WindowTabClickListener) page.getTag();
            if (position < -1) {
                alpha = 0.0f;
                scale = MultiWindowFragment.coverScale;
            } else if (position <= 1) {
                // Positions within ±0.001 of zero count as centred, so small float drift does not
                // shrink the current page.
                if (position < -0.001f) {
                    // The value is computed once and cached. Zero means not yet computed, so a
                    // ratio that comes out as zero is recomputed on every call.
                    if (fragment.pageOffset == 0) {
                        fragment.pageOffset = Math.abs((fragment.viewPager.getPageMargin() - fragment.mPageMargin) / (float) page.getWidth());
                    }
                    // Stretches the position by pageOffset/(1-pageOffset) and clamps it at -1. For
                    // example, pageOffset 0.2 and position -0.5 give -0.5*0.25-0.5 = -0.625, so
                    // alpha becomes 0.375.
                    adjustPosition = Math.max(-1.0f, position * fragment.pageOffset / (1.0f - fragment.pageOffset) + position);
                    alpha = 1.0f + adjustPosition;
                    scale = MultiWindowFragment.coverScale + (1 - MultiWindowFragment.coverScale) * (1 - Math.abs(adjustPosition));
                    alpha = Math.max(0, alpha);
                } else if (position > 0.001f) {
                    if (fragment.pageOffsetPrev == 0) {
                        fragment.pageOffsetPrev = (float) fragment.mPageMargin / page.getWidth();
                    }
                    // Pages after the current item are stretched the same way as the left side;
                    // other pages are shifted back by pageOffsetPrev and clamped at zero.
                    if (tag.mIndex > fragment.viewPager.getCurrentItem()) {
                        adjustPosition = Math.max(0, position * fragment.pageOffsetPrev / (1.0f - fragment.pageOffsetPrev) + position);
                    } else {
                        adjustPosition = Math.max(0, position - fragment.pageOffsetPrev);
                    }
                    alpha = 1.0f - adjustPosition;
                    scale = MultiWindowFragment.coverScale + (1 - MultiWindowFragment.coverScale) * (1 - Math.abs(adjustPosition));
                    alpha = Math.max(0, alpha);
                } else {
                    adjustPosition = 0;
                    alpha = 1;
                    scale = MultiWindowFragment.coverScale + (1 - MultiWindowFragment.coverScale) * (1 - Math.abs(adjustPosition));
                }
            } else {
                alpha = 0.0f;
                scale = MultiWindowFragment.coverScale;
            }

            if (fragment.dataChanged) {
                if (tag.mIndex == fragment.viewPager.getCurrentItem()) {
                    scale = 1;
                    alpha = 1.0f;
                } else {
                    scale = MultiWindowFragment.coverScale;
                    alpha = 0.0f;
                }
            }

            ViewHelper.setScaleX(page, scale);
            ViewHelper.setScaleY(page, scale);
            // Cover and title fade in opposite directions: a fully opaque cover hides the title,
            // and off-screen pages show only the title.
            ViewHelper.setAlpha(tag.coverView, alpha);
            ViewHelper.setAlpha(tag.titleView, 1 - alpha);
        }

    };
