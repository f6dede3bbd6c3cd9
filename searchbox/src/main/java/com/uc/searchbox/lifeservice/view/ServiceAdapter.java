/*
 * Binds a list of image URL strings to ScrollItemViews in a ServiceRecyclerView. When the recycler
 * view's showThumbnail flag is set, appendSuffix is applied to each URL both in the parsed Uri
 * list used by the image browser and in each item's icon load. Each item is sized from the
 * recycler view's mWidth, mHeight and mCount and gets its position as its index. All items share
 * one ImageClickListener.
 */
package com.uc.searchbox.lifeservice.view;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ServiceAdapter extends RecyclerView.Adapter {

    final ServiceRecyclerView recyclerView;

    /**
     * Parsed Uris in the same order as urls, built once by initUris from the constructor; later
     * changes to urls do not reach this list.
     */
    ArrayList<Uri> uriList;

    /**
     * One listener instance is shared by every bound item.
     */
    private ImageClickListener clickListener;

    private ArrayList<String> urls;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((ScrollItemHolder) holder, i);
    }

    public ServiceAdapter(
            ServiceRecyclerView serviceRecyclerView, ArrayList arrayList) {
        this.recyclerView = serviceRecyclerView;
        this.urls = arrayList;
        this.clickListener = new ImageClickListener(this);
        // initUris reads recyclerView.showThumbnail, so recyclerView must be set first.
        initUris();
    }

    private void initUris() {
        this.uriList = new ArrayList();
        // Null or empty urls leave uriList empty.
        if (this.urls != null && !this.urls.isEmpty()) {
            for (int i = 0; i < this.urls.size(); i++) {
                String url = this.recyclerView.showThumbnail ? this.recyclerView
                        .appendSuffix(this.urls.get(i))
                        : this.urls.get(i);
                this.uriList.add(Uri.parse(url));
            }
        }
    }

    public ScrollItemHolder createHolder(ViewGroup viewGroup, int i) {
        return new ScrollItemHolder(this, new ScrollItemView(
                this.recyclerView.getContext()));
    }

    public void bindItem(ScrollItemHolder scrollItemHolder, int pos) {
        // This uses the same suffix rule as initUris, so the icon and the browser Uri at a
        // position refer to the same address.
        String bindUrl = this.recyclerView.showThumbnail ?
                this.recyclerView.appendSuffix(this.urls.get(pos))
                :
                this.urls.get(pos);
        scrollItemHolder.item.setSize(this.recyclerView.mWidth,
                this.recyclerView.mHeight, this.recyclerView.mCount);
        scrollItemHolder.item.setIcon(bindUrl);
        this.recyclerView.trackLoad(scrollItemHolder.item.icon, bindUrl,
                this.recyclerView.loadedUrls, this.recyclerView.imageSize);
        // Only items after the first make the divider visible; item 0 hides it.
        if (pos > 0) {
            // 0 equals View.VISIBLE.
            scrollItemHolder.item.setDividerVisibility(0);
        } else {
            scrollItemHolder.item.setDividerVisibility(View.GONE);
        }
        // ImageClickListener reads this index back to pick the starting image.
        scrollItemHolder.item.setIndex(pos);
        scrollItemHolder.item.setOnClickListener(this.clickListener);
    }

    public int getItemCount() {
        // Null and empty urls both give zero items, so bindItem is never asked for a position.
        return (this.urls == null || this.urls.isEmpty()) ? 0 : this.urls.size();
    }
}
