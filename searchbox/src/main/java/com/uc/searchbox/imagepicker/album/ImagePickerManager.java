/*
 * Process-wide singleton for the image picker: it starts background album loads through
 * ThreadPoolManager with itself as owner, receives results through a WeakHandler and forwards them
 * to the registered AlbumListCallback, and keeps selection state (an image list, a maximum count
 * and the selected images). release cancels pending work, drops all references and clears the
 * instance, so the next getInstance builds a fresh manager.
 */
package com.uc.searchbox.imagepicker.album;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.imagepicker.model.PickOptions;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerManager implements MessageCallback {

    private static ImagePickerManager instance = null;
    Context mContext;
    WeakHandler handler;
    private AlbumListCallback listener;

    private List<ImageEntry> imageList;
    private int maxSelectCount;
    private ArrayList<ImageEntry> selectedImages;

    private ImagePickerManager(Context context) {
        // The application context is kept so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        handler = new WeakHandler(this);
        selectedImages = new ArrayList<ImageEntry>();
    }

    public static ImagePickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImagePickerManager(context);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.cancel();
            instance.mContext = null;
            instance.handler = null;
            instance.listener = null;
            instance.imageList = null;
            instance.selectedImages = null;
            instance = null;
        }
    }

    public void setListener(AlbumListCallback listener) {
        this.listener = listener;
    }

    public void loadAlbums(PickOptions pickOptions) {
        // Registering the manager as owner lets cancel stop every load it started.
        ThreadPoolManager.getInstance().executeTaskForOwner(new AlbumLoadTask(this, pickOptions), this);
    }

    public void cancel() {
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        // Also drops results already posted but not yet handled, so a cancelled load never reaches
        // the listener.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            // msg.obj is the ArrayList that AlbumLoadTask posts; with no listener set the result
            // is discarded.
            listener.onAlbumsLoaded((List<AlbumEntry>) msg.obj);
        }
    }

    public List<ImageEntry> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageEntry> images) {
        imageList = images;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public ArrayList<ImageEntry> getSelectedImages() {
        return selectedImages;
    }

    public boolean addSelectedImage(ImageEntry imageEntry) {
        // The limit is checked before duplicates, so at the limit even an already-selected image
        // is refused with a toast. Example: max 9 with 9 selected returns false. Until
        // setMaxSelectCount is called the limit is 0 and every add is refused.
        if (selectedImages.size() >= maxSelectCount) {
            Toast.makeText(
                    mContext,
                    String.format(mContext.getString(LifeServiceStringIds.max_img_limit_reached), maxSelectCount),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Duplicates are judged by ImageEntry.equals and are accepted without being added again.
        if (!selectedImages.contains(imageEntry)) {
            selectedImages.add(imageEntry);
        }
        return true;
    }

}
