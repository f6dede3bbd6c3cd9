package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.baselib.util2.Logger;

/**
 * Pager of banner pages. A click goes to bannerListener when one is set; otherwise the content
 * link is opened here.
 */
public class BannerPagerAdapter extends BaseGalleryPagerAdapter implements View.OnClickListener {

    private Context mContext;
    ContentClickListener bannerListener;
    DisplayImageOptions imageOptions;

    public BannerPagerAdapter(final Context context) {
        this.mContext = context;
        imageOptions = ImageOptionsFactory.createOptions(DrawableResources.default_service_image_large);
    }

    /**
     * Create the page for the given position. The adapter is responsible * for adding the view to the container given here, although it only * must ensure this is done by the time it returns from * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container
     * The containing View in which the page will be shown.
     * @param position
     * The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not * need
     * to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Logger.debug("BaseGridLayout", "instantiateItem---pos=" + position);
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_banner_pager, container, false);
        View layout = view.findViewById(LifeServiceViewIds.layout_banner);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The banner block width is set in code from the 608 value via UiUtils.scaleByScreenWidth,
        // replacing the width in the inflated layout.
        params.width = UiUtils.scaleByScreenWidth(608);
        layout.setLayoutParams(params);
        bindView(view, position);
        container.addView(view, 0);
        Logger.debug("BaseGridLayout", "instantiateItem--end-pos=" + position);
        // The live view is recorded so notifyDataSetChanged can rebind it in place. destroyItem
        // drops the entry again.
        itemViews.put(position, view);
        return view;
    }

    public void setBannerListener(final ContentClickListener listener) {
        this.bannerListener = listener;
    }

    @Override
    public int getCount() {
        Logger.debug("BaseGridLayout", "bannerAdapter--getCount");
        return super.getCount();
    }

    /**
     * Bind View's data
     */
    @Override
    public void bindView(final View view, final int position) {
        // An out-of-range position or null entry leaves the view as inflated, with no tag and no
        // click listener, so taps on it do nothing.
        if (mList != null && position < mList.size() && mList.get(position) != null) {
            TextView tvTitle = (TextView) view.findViewById(LifeServiceViewIds.banner_title);
            view.setTag(mList.get(position));
            view.setOnClickListener(this);
            tvTitle.setText(mList.get(position).title);
            ((TextView) view.findViewById(LifeServiceViewIds.banner_desc)).setText(mList.get(position).desc);
            ImageView imageView = (ImageView) view.findViewById(LifeServiceViewIds.banner_icon);
            // Before the first layout the ImageView reports zero size. The load runs now only when
            // both sides are positive, so the image loader works with the measured size.
            if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                Logger.debug("BaseGridLayout", "image--width=" + imageView.getWidth());
                Logger.debug("BaseGridLayout", "image--height=" + imageView.getHeight());
                ImageLoader.getInstance().displayImage(mList.get(position).img, imageView, imageOptions);
            } else {
                // Not laid out yet: load the image once the view has its size
                final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new BannerImageLoadListener(this, imageView, position));
            }
        }
    }

    @Override
    public float getPageWidth(final int position) {
        // Every page but the last takes 90% of the pager width, so the next banner shows at the
        // edge; the last page takes the full width. With 3 items, positions 0 and 1 get 0.9 and
        // position 2 gets 1.
        return position != mList.size() - 1 ? 0.9f : 1f;
    }

    /**
     * Determines whether a page View is associated with a specific key object * as returned by {@link #instantiateItem(ViewGroup, int)}. This method *
     * is required for a PagerAdapter to function properly.
     *
     * @param view
     * Page View to check for association with <code>object</code>
     * @param object
     * Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    /**
     * Remove a page for the given position. The adapter is responsible * for
     * removing the view from its container, although it only must ensure * this
     * is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container
     * The containing View from which the page will be removed.
     * @param position
     * The page position to be removed.
     * @param object
     * The same object that was returned by * {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
        // This keeps itemViews limited to attached pages, so a rebind never touches a removed
        // view.
        itemViews.remove(position);
    }

    @Override
    public void onClick(final View view) {
        // Repeated fast taps are ignored.
        if (!UiUtils.isFastClick()) {
            Content content = (Content) view.getTag();
            // A registered listener takes over fully; the link is opened directly only when none
            // is set.
            if (bannerListener != null) {
                bannerListener.onContentClick(content);
            } else if (content != null && !TextUtils.isEmpty(content.link)) {
                LifeServiceApp.openUri(Uri.parse(content.link), (Activity) mContext);
            }
        }
    }

}
