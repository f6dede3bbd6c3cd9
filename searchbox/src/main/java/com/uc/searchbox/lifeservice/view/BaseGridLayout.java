/*
 * Grid of item views built from a list of Content entries, with subclasses supplying each view
 * (getItemView) and the way a Content fills it (setItemView). setItems and fillGrid create and add
 * the children. showContents later rebinds those same children to a new list through the
 * TextImageHolder kept in each view's tag, and hides any child that has no entry. All of these
 * paths set mContents, which bindItemAt and openItemLink read by position, so a click index maps
 * to whichever list was stored last.
 */
package com.uc.searchbox.lifeservice.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LifeServiceApp;

import java.util.List;

public abstract class BaseGridLayout extends GridLayout implements ContentListCallback{
    /**
     * List that positions are resolved against; setItems, fillGrid and showContents each replace
     * it wholesale.
     */
    protected List<Content> mContents;
    public DisplayImageOptions displayOptions;

    public BaseGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridLayout(Context context) {
        super(context);
    }

    private void populateItems(List<Content> contents) {
        setBackgroundResource(ColorIds.white);
        setOrientation(HORIZONTAL);
        this.mContents = contents;

        // Creates one child per entry and binds it before adding it. Each call appends children
        // and nothing here removes earlier ones, so a second call grows the grid.
        for (int i = 0; i < contents.size(); i++) {
            View view = getItemView();
            setOnGridItemClickListener(view, i);
            setItemView(view, contents.get(i));
            addView(view);
            setItemViewParams(view, i);

        }
    }

    public void fillGrid(List<Content> contents, int totalColumn) {
        setBackgroundResource(ColorIds.white);
        setOrientation(HORIZONTAL);
        this.mContents = contents;

        // Always creates totalColumn children, even when fewer contents exist; contents must be
        // non-null. For example, 4 columns and 2 contents leave children 2 and 3 GONE and bound to
        // null, so a later showContents with a longer list can reveal them.
        for (int i = 0; i < totalColumn; i++) {
            View view = getItemView();
            setOnGridItemClickListener(view, i);
            addView(view);
            setItemViewParams(view, i);
            if(i >= contents.size()) {
                view.setVisibility(GONE);
                setItemView(view, null);
            } else {
                view.setVisibility(VISIBLE);
                setItemView(view, contents.get(i));
            }
        }
    }

    public void setOnGridItemClickListener(View convertView, final int position) {
        if(convertView != null) {
            // The listener holds the grid and the child's index, not the Content itself.
            convertView.setOnClickListener(new GridItemClickListener(this, position));
        }
    }

    /**
     * Empty hook, called after addView so a subclass can adjust the layout params the child
     * received when it was added.
     */
    public void setItemViewParams(View convertView, final int position) {

    }

    public abstract View getItemView();

    public abstract void setItemView(View convertView, Content content);

    public void bindItemView(TextImageHolder holder, Content content) {
        if(holder == null || content == null) return;
        // Image loading is handed to the ImageLoader singleton with this grid's displayOptions,
        // while the title is set at once.
        ImageLoader.getInstance().displayImage(content.img, holder.iconView, displayOptions);
        holder.titleView.setText(content.title);
    }

    public void bindItemAt(TextImageHolder holder, int position) {
        if (mContents != null && !mContents.isEmpty()) {
            // Out-of-range positions and null entries are skipped, so the view keeps its previous
            // binding.
            if(position < mContents.size()){
                if(mContents.get(position) != null)
                    bindItemView(holder, mContents.get(position));
            }
        }

    }

    public void setItems(List<Content> contents) {
        populateItems(contents);
    }

    @Override
    public void showContents(List<Content> contents) {
        Logger.debug("BaseGridLayout", "update--getChildCount()" + (getChildCount()));
        this.mContents = contents;
        // Iterates the existing children, not the list, so entries beyond getChildCount() are
        // never shown. Each child's tag must be a TextImageHolder or the cast fails; contents must
        // be non-null for the size check.
        for (int pos = 0; pos < getChildCount(); pos++) {
            View convertView = this.getChildAt(pos);
            TextImageHolder holder = (TextImageHolder) convertView.getTag();
            Logger.debug("BaseGridLayout", "update--pos=" + (pos));
            Logger.debug("BaseGridLayout", "update--size=" + (this.mContents.size()));
            if(pos >= this.mContents.size()) {
                convertView.setVisibility(GONE);
            } else {
                convertView.setVisibility(VISIBLE);
                bindItemAt(holder, pos);
            }
        }

        Logger.debug("BaseGridLayout", "update--end");
    }

    public void openItemLink(View view, int position) {
        if(mContents == null || mContents.isEmpty())
            return;
        if (position < mContents.size()) {
            Content content = mContents.get(position);
            if(content != null && !TextUtils.isEmpty(content.link)) {
                // getContext() must be an Activity, since it is cast before the link is opened;
                // empty or missing links are ignored.
                LifeServiceApp.openUri(Uri.parse(content.link), ((Activity)getContext()));
            }
        }
    }
}
