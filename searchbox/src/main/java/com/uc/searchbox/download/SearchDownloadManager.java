/*
 * Keeps download records in a content provider through DownloadResolver and turns them into
 * DownloadItem objects and user-facing events. addDownload names an unmatched item with
 * generateUniqueTitle, then enqueueDownload inserts a new request or restarts the matched row.
 * Status batches go from postStatuses through DownloadHandler and come back to dispatchStatus,
 * which informs listeners and shows toasts, notification cancels and stats events according to
 * state. The listeners list and the insertFailed flag are this object's shared state, and the
 * DownloadCenter singleton handles counts, pausing, queuing and notifications.
 */
package com.uc.searchbox.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.commonui.util.ApkUtils;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.resources2.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SearchDownloadManager implements IDownloadManager{

    /**
     * Callbacks that dispatchStatus walks; addListener skips entries already present by equals,
     * and clearListeners, clearAll and removeAll empty it.
     */
    private List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();
    private Handler mHandler;
    private DownloadResolver resolver;
    private Context mContext;
    /**
     * Set by enqueueDownload when preparing the destination throws, reset at the start of each
     * insert attempt, and exposed through isInsertFailed.
     */
    private boolean insertFailed;

    public SearchDownloadManager(Context context){
        // The no-argument Handler constructor binds it to the looper of the thread building this
        // manager, so dispatchStatus calls from postStatuses run on that thread.
        mHandler = new DownloadHandler(this);
        this.mContext = context;
        this.resolver = new DownloadResolver(mContext.getContentResolver(),
                context.getPackageName());
    }

    /**
     * An item counts as matched if it has a positive mId or a row with the same uri and title
     * exists. Only unmatched items get a new title, so a matched row keeps its name and
     * enqueueDownload restarts it.
     */
    @Override
    public boolean addDownload(DownloadItem entity) {
        //check title confliction
        long id = findDownloadId(entity);
        if(id == -1){
            entity.mTitle = generateUniqueTitle(entity);
        }
        return enqueueDownload(entity);
    }

    @Override
    public boolean retryDownload(DownloadItem entity) {
        // mId is reset after the row delete, so findDownloadId looks the record up by uri and
        // title; with no record left, enqueueDownload inserts a new one.
        entity.bytesSoFar = 0;
        // The row is deleted by the id still held in mId; resetting mId first would pass -1 to the
        // delete.
        resolver.delete(new long[]{entity.mId});
        entity.mId = -1;
        deleteLocalFile(entity);
        return addDownload(entity);
    }

    private void deleteLocalFile(DownloadItem entity) {
        File file = new File(entity.directory,entity.mTitle);
        if(file.exists()){
            if(!file.delete()) {
                Log.e("SearchDownloadManager","file delete failure");
            }
        }
    }

    @Override
    public boolean isDownloading() {
        return DownloadCenter.getInstance().isDownloading();
    }

    @Override
    public boolean isInsertFailed() {
        return insertFailed;
    }

    /**
     * With no matching record, builds a fresh request and inserts it; otherwise asks the resolver
     * to restart the found row.
     */
    private boolean enqueueDownload(DownloadItem entity){
        long id = findDownloadId(entity);
        if(id == -1){
            DownloadRequestBuilder builder
                    = new DownloadRequestBuilder(Uri.parse(entity.uri));
            try{
                insertFailed = false;
                deleteLocalFile(entity);
                builder.setDestination(entity.directory,entity.mTitle);
            }catch (Exception e){
                // Reached when removing the old file or setting the destination throws; nothing is
                // inserted then.
                insertFailed = true;
                return false;
            }
            builder.setTitle(entity.mTitle);
            builder.setVisible(false);
            builder.setAllowedNetworkTypes(entity.allowedNetworks);
            builder.setDescription(entity.description);
            resolver.insert(builder);
        }else {
            try{
                resolver.restart(id);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        // Both this line and the catch return false, so a failed destination shows only through
        // isInsertFailed.
        return false;
    }

    /**
     * Marks each item with action 1, deletes its row through deleteById and queues its id with
     * DownloadCenter. With a positive mId, both findDownloadId calls return it directly; otherwise
     * each call queries the provider, and the second runs after the delete.
     */
    @Override
    public boolean resumeDownloads(DownloadItem... items) {
        try{
            for (DownloadItem e:items){
                e.action = 1;
                resolver.deleteById(findDownloadId(e));
                DownloadCenter.getInstance().enqueueTask(findDownloadId(e));
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

    @Override
    public void refresh() {
        List<DownloadItem> items;
        //send this statuses to every listener
        DownloadCenter.getInstance().pauseAll();
        items = queryAll();
        for (DownloadItem item:items){
            // Each row is removed via deleteById before its status is sent; finished items (state
            // 8) are removed without any callback.
            removeRecord(item);
            if(item.mState != 8){
                dispatchStatus(item);
            }
        }
    }

    @Override
    public long getPendingBytes() {
        // Sums totalSize, not the bytes still missing, over rows in state 1 or 2, the states
        // dispatchStatus reports as progress. Rows of 10, 5 and 3 MB in states 1, 2 and 8 give 15
        // MB.
        List<DownloadItem> items = queryAll();
        long pending = 0;
        for(DownloadItem item:items){
            if(item.mState == 2
                    ||item.mState == 1){
                pending += item.totalSize;
            }
        }
        return pending;
    }

    private void removeRecord(DownloadItem item) {
        resolver.deleteById(findDownloadId(item));
    }

    /**
     * For each entity, deletes directory/mTitle if present, or otherwise the path left after
     * dropping the first seven characters of localUri, then sets action 1 and removes the row.
     * File errors, such as a null localUri, are only printed, so the row is still removed and the
     * result is always true.
     */
    @Override
    public boolean deleteDownloads(DownloadItem... entities) {
        for(DownloadItem entity:entities){
            try{
                File file = new File(entity.directory,entity.mTitle);
                if(file.exists()){
                    FileUtils.deleteFile(file);
                }else{
                    file = new File(entity.localUri.substring(7));
                    if(file.exists()){
                        FileUtils.deleteFile(file);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            entity.action = 1;
            long id = findDownloadId(entity);
            resolver.remove(id);
        }
        return true;
    }

    /**
     * Starts from the uri's last path segment and counts stored rows whose uri is the same or
     * whose title, minus its extension, contains this name minus its extension. For .../app.apk
     * with rows app.apk and app(1).apk, the count is 2, and the last matched title in cursor order
     * supplies the number, so app(1).apk gives app(2).apk.
     */
    private String generateUniqueTitle(DownloadItem entity) {
        Cursor cursor = null;
        int duplicate = 0;
        String lastTitle = "";
        String title = "";
        try{
            title = Uri.parse(entity.uri).getLastPathSegment();
            DownloadQuery query = new DownloadQuery();
            cursor = resolver.query(query.orderBy("_id", 1));
            if(cursor != null && cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    String dbTitle = cursor.getString(cursor.getColumnIndex("title"));
                    String dbUri = cursor.getString(cursor.getColumnIndex("uri"));
                    // A name without a dot makes substring(0,-1) throw on the first row, before
                    // anything is counted, so duplicate stays 0 and the suffix split below never
                    // runs for such a name.
                    String iTitle = title.substring(0,title.lastIndexOf("."));
                    String dbTitleSub = dbTitle.substring(0,dbTitle.lastIndexOf("."));
                    // The match uses containment, not equality, so a.apk matches every stored
                    // title that holds 'a' before its extension.
                    if(dbUri.equals(entity.uri) || dbTitleSub.contains(iTitle)){
                        duplicate += 1;
                        lastTitle = dbTitle;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        if(duplicate != 0){
            int countNum;
            try{
                // Takes the number between the last '(' and ')' of lastTitle and adds one. A title
                // without brackets, such as app.apk, throws here and the match count is used
                // instead, so a single row app.apk yields app(1).apk.
                countNum = Integer.parseInt(lastTitle.substring(lastTitle.lastIndexOf("(") + 1,
                        lastTitle.lastIndexOf(")"))) + 1;
            }catch (Exception e){
                countNum = duplicate;
            }

            String suffix = title.substring(title.lastIndexOf("."),title.length());
            title = title.substring(0,title.lastIndexOf(".")) + "(" +
                    countNum + ")" + suffix;
        }
        return title;
    }

    @Override
    public List<DownloadItem> queryAll() {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        DownloadQuery query = new DownloadQuery();
        Cursor cursor = resolver.query(query.orderBy("_id", 2));
        // An exception part-way is printed and the items built so far are returned; the finally
        // block closes the cursor.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DownloadItem item = new DownloadItem();
                    item.mId = cursor.getInt(cursor.getColumnIndex("_id"));
                    item.uri = cursor.getString(cursor.getColumnIndex("uri"));
                    item.bytesSoFar = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                    item.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                    item.mStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    // mState starts as the raw status so that dispatchStatus can convert legacy
                    // codes in it while mStatus keeps the stored value.
                    item.mState = item.mStatus;
                    item.mTitle = cursor.getString(cursor.getColumnIndex("title"));
                    item.localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                    // directory is set to StoragePaths.downloadDir, not read from the row, so file
                    // paths built from directory and title assume that folder.
                    item.directory = StoragePaths.downloadDir;
                    // description is read by column position 4, so it depends on the provider's
                    // column order.
                    item.description = cursor.getString(4);
                    // When the row has no positive size, queryTotalBytes takes one from any other
                    // record with the same uri, or returns 0 if none has one.
                    if(item.totalSize <= 0){
                        item.totalSize = queryTotalBytes(item);
                    }
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public void addListener(DownloadListener2 listener) {
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * Re-adds every stored row not in state 8 through addDownload; queryAll fills mId from _id, so
     * a positive id skips renaming and the row is restarted.
     */
    @Override
    public void resumeUnfinished() {
        List<DownloadItem> items = queryAll();
        for(DownloadItem item:items){
            if(item.mState != 8){
                addDownload(item);
            }
        }
    }

    @Override
    public boolean hasListeners() {
        return listeners.size() > 0;
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public int getCount() {
        return DownloadCenter.getInstance().getCount();
    }

    @Override
    public DownloadItem getItem(long id) {
        // An empty DownloadItem comes back when no row has this id or the read throws; when a row
        // is found, directory is set to an empty string, unlike in queryAll.
        DownloadItem item = new DownloadItem();
        Cursor cursor = null;
        try{
            DownloadQuery query = new DownloadQuery().byId(id);
            cursor = resolver.query(query.orderBy("_id", 2));
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                item.uri =  cursor.getString(cursor.getColumnIndex("uri"));
                item.bytesSoFar = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                item.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                item.mStatus = cursor.getInt(cursor.getColumnIndex("status"));
                item.mState = item.mStatus;
                item.mTitle = cursor.getString(cursor.getColumnIndex("title"));
                item.localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                item.directory ="";
                item.description = cursor.getString(4);
                if(item.totalSize <= 0){
                    item.totalSize = queryTotalBytes(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    @Override
    public void clearAll() {
        // Deletes each stored item's file and row, clears DownloadCenter's records and the
        // listeners, then handles the first item's path again along with its parent folder.
        List<DownloadItem> list = queryAll();
        for(DownloadItem item:list){
            deleteDownloads(item);
        }
        DownloadCenter.getInstance().clearRecords();
        clearListeners();
        if(!list.isEmpty()){
            File file = new File(list.get(0).directory,list.get(0).mTitle);
            if(file.exists()){
                FileUtils.deleteFile(file);
            }else if(list.get(0).localUri != null){
                file = new File(list.get(0).localUri.substring(7));
                if(file.exists()){
                    FileUtils.deleteFile(file);
                }
            }
                // file is the localUri path only when directory/mTitle was missing and localUri
                // was non-null, otherwise directory/mTitle; the parent of that path goes to
                // FileUtils.deleteDirectory.
                File parent = file.getParentFile();
                if(parent != null && parent.isDirectory()){
                    FileUtils.deleteDirectory(parent);
                }
        }
    }

    @Override
    public boolean removeAll() {
        // Works from DownloadCenter's items rather than the provider rows and removes records
        // only, so downloaded files stay on disk.
        List<DownloadItem> items = DownloadCenter.getInstance().getAllItems();
        for(DownloadItem item:items){
           removeRecord(item);
        }
        DownloadCenter.getInstance().clearRecords();
        clearListeners();
        return true;
    }

    @Override
    public void postStatuses(Collection<DownloadItem> arrayList) {
        //send the statuses to the handler
        Message message = mHandler.obtainMessage();
        // The collection goes into the message as is and is read later on the handler's thread, so
        // changes made to it before then are seen; what 4 must match DownloadHandler's case.
        message.what = 4;
        message.obj = arrayList;
        mHandler.sendMessage(message);
    }



    /**
     * Fills localUri when empty and converts legacy status codes, then reports by state: 1 and 2
     * as progress, 4 as paused, 8 as success and 16 as failure; any other state produces nothing.
     */
    final void dispatchStatus(DownloadItem item){
        long id = findDownloadId(item);
        item.localUri = resolveLocalPath(item);
        if(DownloadStatusUtil.needsConversion(item.mState)){
            item.mState = DownloadStatusUtil.convertLegacyStatus(item.mState);
        }
        switch(item.mState){
            case 1:
            case 2:
                if(listeners.size() > 0){
                    for(DownloadListener2 listener:listeners){
                        if(listener != null){
                            listener.onProgress(item,item.bytesSoFar,item.totalSize);
                        }
                    }
                }
                break;
            case 4:
                if(listeners.size() > 0){
                    for(DownloadListener2 listener:listeners){
                        if(listener != null){
                            listener.onPaused(item,"download paused");
                        }
                    }
                }
                int reason = queryReason(id);
                DownloadCenter.getInstance().cancelNotification(id);
                if(resolver.isNetworkReason(reason)){
                    showPausedNotice();
                }
                break;
            case 8:
                DownloadCenter.getInstance().cancelNotification(id);
                if(listeners.size() > 0){
                    for(DownloadListener2 listener:listeners){
                        if(listener != null){
                            listener.onSuccess(item,"download success");
                        }else {
                            // Each null entry in the list shows the completion toast and opens the
                            // file, so two null entries do this twice; with no listeners it
                            // happens once.
                            showCompletion(item);
                        }
                    }
                }else{
                    showCompletion(item);
                }
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "Click_Download", "下载成功");
                break;
            case 16:
                // A missing row gives reason -1, which describeError maps to the general failure
                // text.
                String msg = describeError(queryReason(id));
                if(listeners.size() > 0){
                    for(DownloadListener2 listener:listeners){
                        if(listener != null){
                            listener.onFailed(item,msg);
                        }
                    }
                }
                DownloadCenter.getInstance().cancelNotification(id);
                ToastUtils.makeToast(AppState.getAppContext(),msg, Toast.LENGTH_SHORT);
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "Click_Download_Failed", msg);
                break;
        }
    }

    private void showCompletion(DownloadItem item) {
        ToastUtils.makeToast(AppState.getAppContext(),
                AppState.getAppContext().getString(StringResources.download_complete), Toast.LENGTH_SHORT);
        ApkUtils.openFile(AppState.getAppContext(),item,true);
    }


    private void showPausedNotice() {
        ToastUtils.makeToast(AppState.getAppContext(),
                AppState.getAppContext().getString(StringResources.download_pause_by_network), Toast.LENGTH_SHORT);
    }

    public int queryReason(long id){
        return queryIntColumn(id,"reason");
    }

    /**
     * Returns -1 when no row has this id; exceptions from the query are not caught here, and only
     * the cursor is closed.
     */
    private int queryIntColumn(long id,String key){
        DownloadQuery query = new DownloadQuery().byId(id);
        int value = -1;
        Cursor cursor = null;
        try{
            cursor = resolver.query(query);
            if(cursor != null && cursor.moveToFirst()){
                int index = cursor.getColumnIndex(key);
                value = cursor.getInt(index);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Asks the provider directly for any record with the same uri and a total_bytes other than "0"
     * and takes the first one's value; a negative value, no match or an error gives 0.
     */
    private long queryTotalBytes(DownloadItem entity){
        Cursor cursor = null;
        long bytesSoFar = 0;
        try {
            ContentResolver resolver = mContext.getContentResolver();
            StringBuilder where = new StringBuilder();
            where.append("(")
                    .append("uri=? AND total_bytes!=?")
                    .append(")");
            cursor = resolver.query(DownloadStatusUtil.CONTENT_URI,
                    new String[]{"total_bytes"},where.toString(),
                    new String[]{entity.uri,"0"},null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex("total_bytes");
                    bytesSoFar = cursor.getLong(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return bytesSoFar > 0 ? bytesSoFar : 0;
    }

    /**
     * A non-empty localUri is returned unchanged; otherwise local_uri is read from the row with
     * this item's mId, and an empty string is returned when there is none.
     */
    private String resolveLocalPath(DownloadItem items){
        if(items != null && !TextUtils.isEmpty(items.localUri)){
            return items.localUri;
        }
        DownloadQuery query = new DownloadQuery().byId(items.mId);
        String path = "";
        Cursor cursor = null;
        try {
            cursor = resolver.query(query);
            if(cursor != null && cursor.moveToFirst()){
                int index = cursor.getColumnIndex("local_uri");
                path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return path;
    }


    /**
     * A positive mId is returned without any query; otherwise the provider is searched by uri and
     * title, and the first row whose title is exactly equal supplies the id. No match, or any
     * exception such as a null item, gives -1.
     */
    final long findDownloadId(DownloadItem item) {
        long id = -1;
        Cursor cursor = null;
        try {
            if(item == null || item.mId <= 0){
                ContentResolver resolver = mContext.getContentResolver();
                StringBuilder where = new StringBuilder();
                where.append("(")
                        .append("uri=? AND title=?")
                        .append(")");
                cursor = resolver.query(DownloadStatusUtil.CONTENT_URI,
                        new String[]{"_id", "title"},
                        where.toString(), new String[]{item.uri, item.mTitle}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        if (title.equals(item.mTitle)) {
                            id = cursor.getInt(cursor.getColumnIndex("_id"));
                            break;
                        }
                    }
                }
            }else{
                id = item.mId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Reason 1 yields an empty message, which dispatchStatus still shows as a toast; 3 and 1008
     * share the wait-for-wifi text, and 1000 shares the general failure text with unknown reasons.
     */
    private String describeError(int reason) {
        String msg = "";
        switch (reason){
            case 1:
                break;
            case 2:
                msg = mContext.getString(StringResources.download_no_network);
                break;
            case 3:
            case 1008:
                msg = mContext.getString(StringResources.download_wait_wifi);
                break;
            case 1000:
                msg = mContext.getString(StringResources.download_failed);
                break;
            case 1006:
                msg = mContext.getString(StringResources.download_no_space);
                break;
            case 1007:
                msg = mContext.getString(StringResources.download_no_sdcard);
                break;
            default:
                msg = mContext.getString(StringResources.download_failed);
                break;
        }
        return msg;
    }

}
