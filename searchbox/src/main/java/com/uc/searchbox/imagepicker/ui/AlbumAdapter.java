/*
 * Supplies album rows for a list: each row is an AlbumItem, built once and then reused, and bound
 * to the AlbumEntry at its position. The same display options are handed to every row.
 */
package com.uc.searchbox.imagepicker.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.ptr.DataListAdapter;

import java.util.ArrayList;

public class AlbumAdapter extends DataListAdapter<AlbumEntry> {

    private Context mContext;
    private DisplayImageOptions imageOptions;

    /**
     * The album list goes to DataListAdapter, which getItemAt reads from. The context is used only
     * to build new rows.
     */
    public AlbumAdapter(Context context, ArrayList<AlbumEntry> albums, DisplayImageOptions imageOptions) {
        super(albums);
        this.mContext = context;
        this.imageOptions = imageOptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItem item;
        // Recycled rows are cast to AlbumItem. This works only because every row this adapter
        // creates is an AlbumItem.
        if (convertView == null) {
            item = new AlbumItem(mContext);
            convertView = item;
        } else {
            item = (AlbumItem)convertView;
        }

        AlbumEntry a = getItemAt(position);
        // Binding runs on every call, so a reused row gets the entry for its new position.
        item.bind(a, imageOptions);
        return convertView;
    }

}
