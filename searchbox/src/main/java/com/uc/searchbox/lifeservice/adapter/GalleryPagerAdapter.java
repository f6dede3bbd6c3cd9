package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

/**
 * Pager of recommendation pages, each with an image, a title and up to two description lines. A
 * click opens the content link.
 */
public class GalleryPagerAdapter extends BaseGalleryPagerAdapter implements View.OnClickListener {
    private DisplayImageOptions imageOptions;

    private Context mContext;

    public GalleryPagerAdapter(Context context) {
        mContext = context;
        imageOptions = ImageOptionsFactory.createOptions(DrawableResources.default_service_image);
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
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("GalleryPagerAdapter", "instantiateItem--POS=" + position);
        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_recommend_movie, container, false);
        View layout = view.findViewById(LifeServiceViewIds.layout_movie);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Page width comes from the 570 value via UiUtils.scaleByScreenWidth, replacing the layout
        // width.
        params.width = UiUtils.scaleByScreenWidth(570);
        layout.setLayoutParams(params);
        // Unlike bindView, this reads mList directly, so position must be a valid index into a
        // non-null list here.
        setItemView(view, mList.get(position));
        container.addView(view, 0);
        itemViews.put(position, view);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        if (mList != null && position < mList.size()) {
            setItemView(view, mList.get(position));
        }
    }

    /**
     * A null item leaves the view unbound, with no tag and no click handling.
     */
    private void setItemView(View view, final Content item) {
        if (item != null) {
            view.setTag(item);
            view.setOnClickListener(this);
            ImageView image = (ImageView) view.findViewById(LifeServiceViewIds.movie_pic);
            TextView nameView = (TextView) view.findViewById(LifeServiceViewIds.recommend_movie_name);
            TextView content = (TextView) view.findViewById(LifeServiceViewIds.recommend_detail);
            TextView desc = (TextView) view.findViewById(LifeServiceViewIds.recommend_discount);
            ImageLoader.getInstance().displayImage(item.img, image, imageOptions);
            nameView.setText(item.title);
            // desc must be non-null. It is split on newlines: the first line goes to content and
            // the second to desc, and later lines are not shown. "A\nB\nC" gives content "A" and
            // desc "B".
            String[] descs = item.desc.split("\n");
            content.setText(Html.fromHtml(descs[0]));
            if (descs.length > 1) {
                // Extra work is scheduled only when a second line exists.
                ThreadPoolManager.getInstance().executeUi(new TextArrayUpdater(this, desc, descs));
            } else {
                // With a single line, desc is cleared so a rebound view keeps no earlier second
                // line.
                desc.setText("");
            }
            view.setTag(item);
        }
    }

    /**
     * Parses descs[1] as HTML and posts the result to the desc TextView.
     */
    synchronized final void setSecondLineText(final TextView desc, final String[] descs) {
        final Spanned spanned = Html.fromHtml(descs[1]);
        desc.post(new SpannedTextUpdater(this, desc, spanned));
    }

    @Override
    public float getPageWidth(int position) {
        // Every page but the last takes 86% of the pager width, and the last takes the full width.
        // With 4 items, positions 0 to 2 get 0.86 and position 3 gets 1.
        return position != getCount() - 1 ? 0.86f : 1f;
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This keeps itemViews limited to attached pages.
        itemViews.remove(position);
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are ignored.
        if (!UiUtils.isFastClick()) {
            Content content = (Content) view.getTag();
            if (content != null && !TextUtils.isEmpty(content.link)) {
                LifeServiceApp.openUri(Uri.parse(content.link), (Activity) mContext);
            }
        }
    }
}
