/*
 * Groups one album's images, optionally led by a camera placeholder at index 0 that getCount and
 * getPhotos hide from callers. Entries are added first; then sortImagesByTimeDesc orders them
 * newest first and makes the first one the cover, whose thumbnail getRecent returns.
 */
package com.uc.searchbox.imagepicker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册实体类
 *
 */
public class AlbumEntry implements Serializable {
    public final String name;
    public ImageEntry coverImage;
    public final ArrayList<ImageEntry> imageList = new ArrayList<ImageEntry>();
    public boolean isChecked;
    /**
     * Set once the placeholder sits at index 0; every count and list accessor offsets by it, and
     * repeat calls to addCameraPhoto add nothing.
     */
    private boolean mHasCamera;

    public AlbumEntry(String name) {
        this.name = name;
    }

    public void addPhoto(ImageEntry photo) {
        imageList.add(photo);
    }

    public void addCameraPhoto() {
        if (!mHasCamera) {
            imageList.add(0, new ImageEntry(""));
            mHasCamera = true;
        }
    }

    /**
     * Needs at least one entry, since get(0) throws on an empty list; e.g. dates 100, 300, 200
     * sort to 300, 200, 100 and the 300 entry becomes the cover.
     */
    public void sortImagesByTimeDesc() {
        Collections.sort(imageList, new DateDescComparator(this));
        coverImage = imageList.get(0);
    }

    public int getCount() {
        return mHasCamera ? imageList.size() - 1 : imageList.size();
    }

    public String getName() {
        return name;
    }

    public String getRecent() {
        return coverImage != null ? coverImage.getThumbnailPath() : "";
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public List<ImageEntry> getPhotos() {
        return mHasCamera ? imageList.subList(1, imageList.size()) : imageList;
    }

    public boolean hasCameraEntry(){
        return mHasCamera;
    }
}
