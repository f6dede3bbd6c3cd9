/*
 * Orders image entries by dateAdded, newest first, for AlbumEntry's sort.
 */
package com.uc.searchbox.imagepicker.model;

import java.util.Comparator;

/**
 * Date比较类
 */
class DateDescComparator implements Comparator{

    final AlbumEntry albumEntry;

    DateDescComparator(AlbumEntry albumEntry){
        this.albumEntry=albumEntry;
    }
    @Override
    public int compare(Object left,Object right){
        return compareByDateAdded((ImageEntry)left,(ImageEntry)right);
    }

    public int compareByDateAdded(ImageEntry left,ImageEntry right){
        // Right minus left: left 100 and right 300 give 200, so the newer right entry sorts first.
        return (int)(right.dateAdded-left.dateAdded);
    }

}
