/*
 * Binds each Bookmark's title and URL into a list row and attaches a DeleteBookmarkListener to the
 * row's delete button. It keeps the owning BookmarkFragment so that listener can reach the
 * fragment's dialog and list state.
 */
package com.uc.searchbox.settings.fragment;

import android.content.Context;

import com.uc.searchbox.R;
import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.download.BaseListAdapter;
import com.uc.searchbox.download.ViewHolder;

import java.util.List;

class BookmarkAdapter extends BaseListAdapter<Bookmark> {

    final BookmarkFragment fragment;

    BookmarkAdapter(BookmarkFragment fragment, Context context, int id, List list) {
        super(context, id, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, final Bookmark model) {

        holder.setText(R.id.bookmark_title, model.getTitle());
        holder.setText(R.id.bookmark_url, model.getUrl());

        holder.setOnClickListener(R.id.delete_btn, new DeleteBookmarkListener(this, model));
    }

}
