package com.uc.searchbox.imagepicker.album;

import com.uc.searchbox.imagepicker.model.AlbumEntry;

import java.util.List;

/**
 * Interface definition for a callback to be invoked when albums are loaded.
 */
public interface AlbumListCallback {

    /**
     * Called when the scan is finished, and the album list is loaded.
     */
    public void onAlbumsLoaded(List<AlbumEntry> albums);

}
