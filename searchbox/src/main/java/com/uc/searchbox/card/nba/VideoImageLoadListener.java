/*
 * Chooses how to show a downloaded item image: as the decoded bitmap or as an animated GIF read
 * from the cache file. URLs ending in jpg, jpeg or png always get the bitmap. For other URLs, a
 * cached file that exists and is neither PNG nor JFIF is shown through GifDrawable. If no cached
 * path is found, nothing is set and the placeholder from bindItem stays.
 */
package com.uc.searchbox.card.nba;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.card.SimpleImageLoadingListener;
import com.uc.searchbox.card.items.VideoItemHolder;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

class VideoImageLoadListener extends SimpleImageLoadingListener {
    final VideoCard videoCard;
    final VideoItemHolder holder;

    VideoImageLoadListener(VideoCard videoCard, VideoItemHolder holder) {
        this.videoCard = videoCard;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String path, View view, Bitmap loadedBitmap) {
        try {
            if (!videoCard.hasImageExtension(path)) {
                String file = ImageOptionsFactory.getCachedFilePath(path);
                if (TextUtils.isEmpty(file)) {
                    return;
                }
                // cached files that are neither PNG nor JFIF are shown as GIFs
                if (!videoCard.isValidImageFile(file)) {
                    File f = new File(file);
                    if (f.exists()) {
                        holder.imageView.setImageDrawable(new GifDrawable(f));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.imageView.setImageBitmap(loadedBitmap);
    }

}
