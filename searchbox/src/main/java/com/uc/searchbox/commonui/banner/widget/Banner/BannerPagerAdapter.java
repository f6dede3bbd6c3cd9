/*
 * The page count follows the banner's item list, and each page comes from the banner's
 * createItemView.
 */
package com.uc.searchbox.commonui.banner.widget.Banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page a banner item; a tap on a page reports its position.
 */
class BannerPagerAdapter extends PagerAdapter {
    final BaseIndicaorBanner<?, ?> banner;

    BannerPagerAdapter(BaseIndicaorBanner<?, ?> banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        return banner.list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = banner.createItemView(position);
        // Each page gets its own listener holding its position, so a click reports the item that
        // page was built for.
        view.setOnClickListener(new BannerItemClickListener(banner, position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the added view itself.
        return view == object;
    }
}
