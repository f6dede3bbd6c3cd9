/*
 * Builds a grid of recommended apps, each cell showing an icon, a title and an HTML description.
 * Descriptions become Spanned text lazily. On a cache miss a SpannedLoadTask goes to
 * ThreadPoolManager.executeUi, and the task calls loadHtmlDesc, which parses the HTML and posts a
 * CachedTextUpdater to the adapter's Handler. On a cache hit the cached text is set at once. The
 * cache belongs to the outer adapter and is keyed by the raw description string, so equal
 * descriptions share one entry.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class RecommendAppGridLayout extends BaseGridLayout {
    /**
     * Outer adapter. It supplies the shared spannedCache and the Handler that parse results are
     * posted to.
     */
    final VicinityListAdapter adapter;

    RecommendAppGridLayout(VicinityListAdapter vicinityListAdapter, Context ctx) {
        super(ctx);
        this.adapter = vicinityListAdapter;
    }

    @Override
    public View getItemView() {
        return LayoutInflater.from(getContext()).inflate(LayoutRes.item_recommend_app, this, false);
    }

    @Override
    public void setItemView(View child, Content item) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) child.findViewById(LifeServiceViewIds.recommend_icon);
        holder.titleView = (TextView) child.findViewById(LifeServiceViewIds.app_name);
        holder.summaryView = (TextView) child.findViewById(LifeServiceViewIds.discount_num);
        child.setTag(holder);
        bindItemView(holder, item);
    }

    @Override
    public void bindItemView(TextImageHolder holder, Content content) {
        // A null holder or content skips binding, so the cell's views keep whatever they showed
        // before.
        if (holder == null || content == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(content.img, holder.iconView, displayOptions);
        holder.titleView.setText(content.title);
        // A null lookup covers both a missing key and a stored null; either way the description is
        // parsed again. A null desc is still a valid HashMap key.
        if (adapter.spannedCache.get(content.desc) == null) {
            ThreadPoolManager.getInstance().executeUi(new SpannedLoadTask(this, holder, content));

        } else {
            Logger.debug("VicinityListAdapter", "setText---mSpannedMap=" + adapter.spannedCache.get(content.desc));
            holder.summaryView.setText(adapter.spannedCache.get(content.desc));
        }
    }

    /**
     * Synchronized on this grid, so parses for one grid run one at a time even if the pool runs
     * several tasks. Html.fromHtml runs on the calling thread; only the view update goes back
     * through the adapter's Handler, which posts to the looper of the thread that built the
     * adapter.
     */
    synchronized void loadHtmlDesc(final TextImageHolder holder, final Content content) {
        Logger.debug("VicinityListAdapter", "loadFromHtml-START-thread id=" + Thread.currentThread().getId());
        final Spanned spanned = Html.fromHtml(content.desc);
        adapter.mHandler.post(new CachedTextUpdater(this, holder, spanned, content));
        Logger.debug("VicinityListAdapter", "loadFromHtml-end-thread id=" + Thread.currentThread().getId());
    }

    @Override
    public void setItemViewParams(View child, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
        // A quarter of the screen width, matching the four columns set by the adapter; a
        // 1080-pixel screen gives 270-pixel cells. The height is a fixed dimension and does not
        // depend on the content.
        params.width = DeviceInfo.getScreenWidth() / 4;
        params.height = getResources().getDimensionPixelOffset(DimensionIds.recommend_app_layout_height);
        child.setLayoutParams(params);
    }
}
