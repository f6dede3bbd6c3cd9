/*
 * Queries albums on whatever thread runs it and delivers the list to the manager's handler as a
 * Message object, where ImagePickerManager.handleMessage passes it to the listener. It reads the
 * manager's context and handler at run time, so after release it stops.
 */
package com.uc.searchbox.imagepicker.album;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.imagepicker.model.PickOptions;

import java.util.ArrayList;

// 加载相册的后台任务
class AlbumLoadTask implements Runnable {

    final ImagePickerManager picker;
    final PickOptions request;

    AlbumLoadTask(ImagePickerManager picker, PickOptions request) {
        this.picker = picker;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = picker.mContext;
        if (context == null) {
            return;
        }
        ArrayList<AlbumEntry> albumList = AlbumLoader.queryAlbums(context, request);
        Handler handler = picker.handler;
        // Checked after the query as well, so a release during the query still prevents delivery.
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = albumList;
        handler.sendMessage(msg);
    }
}
