/*
 * Receives the status batches that SearchDownloadManager.postStatuses sends with what 4 and, on
 * this handler's thread, passes back to the manager's dispatchStatus each item whose id
 * DownloadCenter allows.
 */
package com.uc.searchbox.download;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;

class DownloadHandler extends Handler{

    final SearchDownloadManager manager;

    DownloadHandler(SearchDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 4:
                // obj must hold a Collection of DownloadItem, as postStatuses puts there.
                Collection<DownloadItem> collection = (Collection<DownloadItem>) msg.obj;
                for(DownloadItem item:collection){
                    if(DownloadCenter.getInstance().canDispatch(
                            manager.findDownloadId(item))){
                        manager.dispatchStatus(item);
                    }
                }
                break;
        }

    }
}
