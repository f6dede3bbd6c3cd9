/*
 * Holds an inflated row view and caches its child views by id, so repeated binds skip
 * findViewById. create either inflates a new row or returns the holder stored in a reused row's
 * tag. Each setter looks up a child, changes it and returns this so calls can be chained.
 */
package com.uc.searchbox.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {

    private final Context context;

    private final SparseArray<View> viewCache;

    private int position;

    private View root;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        viewCache = new SparseArray<View>();
        root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the root's tag is what lets create recover it from a recycled
        // convertView.
        root.setTag(this);
    }

    static ViewHolder create(Context context, View convertView,
                              ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }

        // A non-null convertView must have been made by this class, or the cast fails or returns
        // null. Its layout is not checked against layoutId.
        return (ViewHolder)convertView.getTag();
    }

    public <T extends View> T getViewById(int viewId) {
        return findCachedView(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView text_view = findCachedView(viewId);
        text_view.setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findCachedView(viewId);
        view.setOnClickListener(listener);
        return this;
    }



    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView img_view = findCachedView(viewId);
        img_view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView img_view = findCachedView(viewId);
        img_view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findCachedView(viewId);
        // Hiding uses GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int total) {
        ProgressBar view = findCachedView(viewId);
        // Max is set before progress so the new value is not clamped to the old maximum.
        view.setMax(total);
        view.setProgress(progress);
        return this;
    }

    public View getView() {
        return root;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findCachedView(int viewId) {
        View view = viewCache.get(viewId);

        // Only found views stay cached: a missing id stores null and is searched again on each
        // call. The cast is unchecked, so a wrong view type fails with ClassCastException where
        // the caller assigns the result.
        if (view == null) {
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return (T)view;
    }

}
