/*
 * Shows every download known to the download manager in a list and lets the user pause, resume,
 * retry, open, delete or clear them all. onActivityCreated gets the manager, builds the adapter,
 * fills it from getAllDownloadInfos, attaches one shared listener to each item and registers a
 * local broadcast receiver. Progress callbacks and user taps both write the changed DownloadInfo
 * back into the adapter at its indexOf position, and convert then redraws that row by its status.
 * isShowEmptyView runs after each change to the list's size; it swaps the list for the empty text
 * and restyles the title-bar clear button. onDestroy detaches the listeners, drops cached images
 * and unregisters the receiver.
 */
package com.uc.searchbox.search.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.PathManager;
import com.uc.searchbox.baselib.utils.StringUtils;
import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.download.lib.DownloadInfo;
import com.uc.searchbox.search.download.lib.DownloadInfo.DownloadStatus;
import com.uc.searchbox.search.download.lib.IDownloadListener;
import com.uc.searchbox.search.download.lib.IDownloadManager;
import com.uc.searchbox.search.download.utils.APKUtils;
import com.uc.searchbox.search.views.AppTitleBar.OnTitleClickListener;
import com.uc.searchbox.search.views.CommonDialog;

import java.util.List;
import java.util.Random;

public class DownloadFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Only used as the tag for the debug log lines in the listener callbacks.
     */
    static String TAG = DownloadFragment.class.getSimpleName();
    /**
     * Assigned in onActivityCreated. The listener, click handlers and receiver all dereference it,
     * so none of them may run before that method.
     */
    IDownloadManager mDownloadManager;
    /**
     * Its backing list (getAdapterList) is the single source for the rows, and every update finds
     * its position by searching that list.
     */
    QuickAdapter<DownloadInfo> adapter;
    
    
    private ListView mListView;
    private TextView extend_title;
    private TextView empty_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and empty view are found later through getActivity().findViewById, so this
        // layout must already be attached to the activity when onActivityCreated runs.
        View view = inflater.inflate(R.layout.download_manager_layout, container, false);
        return view;
    }

    /**
     * One listener instance is shared by every item, through addListenerFor and addDownloadTask.
     * Each callback stores the reported info back at its list position, which makes the adapter
     * redraw that row.
     */
    private IDownloadListener mDownloadListener = new IDownloadListener(){

        @Override
        public void dowloadFailed(DownloadInfo info, String reason) {
            if(LibConfigs.DEBUG_LOG){
                Log.e(TAG, "dowloadFailed");
            }
            adapter.set(indexOfDownloadList(info,adapter.getAdapterList()), info);
        }
        @Override
        public void downloadPaused(DownloadInfo info, String reason) {
            if(LibConfigs.DEBUG_LOG){
                Log.e(TAG, "downloadPaused");
            }
            adapter.set(indexOfDownloadList(info,adapter.getAdapterList()), info);
        }
        @Override
        public void downloadProgressed(DownloadInfo info, long current, long total) {
            if(LibConfigs.DEBUG_LOG){
                Log.e(TAG, "downloadProgressed");
            }
            int position = indexOfDownloadList(info,adapter.getAdapterList());
            adapter.set(position, info);
            
        }
        @Override
        public void downloadSuccessed(DownloadInfo info, String reason) {
            if(LibConfigs.DEBUG_LOG){
                Log.e(TAG, "downloadSuccessed");
            }
            
            adapter.set(indexOfDownloadList(info,adapter.getAdapterList()), info);
            
            // Once a download finishes, an item that APKUtils reports as an APK is opened at once,
            // using the application context and the true flag.
            if(APKUtils.isAPK(info)){
                APKUtils.openFile(LibConfigs.APP_CONTEXT, info,true);
            }
            
        }

    };

    /**
     * List.indexOf compares with equals and returns -1 when no entry matches. A callback therefore
     * lands on a row only if its info equals an item already in the list.
     */
    final int indexOfDownloadList(DownloadInfo info,List<DownloadInfo> list){
        return  list.indexOf(info);
    }
    
    /**
     * Registers the shared listener on each item. It is called after the first fill and again
     * after the resume broadcast reloads the list.
     */
    private void initDOwnloadInfoListener(List<DownloadInfo> list){
        for(DownloadInfo info : list){
            mDownloadManager.addListenerFor(info, mDownloadListener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDownloadManager = IDownloadManager.stub.asInterfase(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, getActivity().getApplicationContext());
        mListView = (ListView)getActivity().findViewById(R.id.mListView);
        initQuickAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // When a row goes to the scrap heap its icon bitmap is cleared, so the recycled view does
        // not hold the bitmap. convert sets a fresh icon when the view is reused.
        mListView.setRecyclerListener(new AbsListView.RecyclerListener (){

            @Override
            public void onMovedToScrapHeap(View view) {
                ImageView imageView = (ImageView)view.findViewById(R.id.info_icon);
                imageView.setImageBitmap(null);
            }
            
        });
        // The list must be filled before isShowEmptyView and initDOwnloadInfoListener run below,
        // because both read it.
        adapter.addAll(mDownloadManager.getAllDownloadInfos());
        empty_layout = (TextView)getActivity().findViewById(R.id.empty_layout);
        
        //extend title 
        ((TitleBarFragmentActivity)getActivity()).getTitleBar().setTileExtendView(LayoutInflater.from(getActivity()).inflate(R.layout.dowload_clear_layout, null));;
        // Looked up only after the extend view has been inflated into the title bar, since it
        // lives inside that view.
        extend_title = (TextView)((TitleBarFragmentActivity)getActivity()).getTitleBar().findViewById(R.id.extends_title);
        ((TitleBarFragmentActivity)getActivity()).getTitleBar().setTitleExtendListener(new OnTitleClickListener() {
            
            @Override
            public void onExtendClick() {
                // With an empty list the clear button does nothing and no dialog opens.
                if(!adapter.getAdapterList().isEmpty()){
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitle(R.string.clear_download_title);
                    dialog.setMessage(R.string.clear_download_msg);
                    dialog.setOkBtn(R.string.clear_all, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // clearAllDownloadTasks is queued on ThreadManager's UI task queue.
                            // The adapter is cleared right away, so the rows disappear without
                            // waiting for that task.
                            ThreadManager.getInstance().addUiTask(new Runnable() {
                                @Override
                                public void run() {
                                    //delete asyn
                                    mDownloadManager.clearAllDownloadTasks();
                                }
                            });
                            adapter.clear();
                            isShowEmptyView(adapter.getAdapterList());
                        }
                    });
                    dialog.setCancelBtn(R.string.cancel, null);
                    dialog.show();
                }
            }
        });
        
        // empty_layout and extend_title must both be assigned before this call, because
        // isShowEmptyView dereferences them.
        isShowEmptyView(adapter.getAdapterList());
        
        initDOwnloadInfoListener(adapter.getAdapterList());
        initReceiver();
    }

    private void initQuickAdapter(){
        // The data argument is null; the rows are added later through addAll.
        adapter = new QuickAdapter<DownloadInfo>(this.getActivity(), R.layout.download_manager_item_layout, null) {
            
            @Override
            protected void convert(BaseAdapterHelper helper, DownloadInfo item) {
                // convert runs on every bind, including recycled rows. It therefore first resets
                // visibility, drawables, icon and text style, so that state left by a different
                // status does not carry over.
                helper.setText(R.id.info_name, item.filename);
                if(item.totalSize > 0 ){
                    helper.setText(R.id.info_size, getString(R.string.download_size_msg,StringUtils.formatBytes(item.downloadSize),StringUtils.formatBytes(item.totalSize)));
                    
                    int Max = 100;
                    // The 1.0 forces floating-point division; integer division would give 0 until
                    // the download completes. Example: 250 of 1000 bytes gives 0.25 * 100 = 25.
                    int progress = (int)(item.downloadSize * 1.0 / item.totalSize * Max);
                    helper.setProgress(R.id.info_seekbar,  progress , Max);
                }else{
                    // When totalSize is zero or negative, no ratio is computed, which also avoids
                    // dividing by zero. The text shows only the downloaded size and the bar is set
                    // to 70 of 100.
                    helper.setText(R.id.info_size, getString(R.string.download_success,StringUtils.formatBytes(item.downloadSize)));
                    helper.setProgress(R.id.info_seekbar,  70 , 100);
                }
                helper.setVisible(R.id.download_status, true);
                helper.setVisible(R.id.info_seekbar, true);
                TextView info_size = (TextView) helper.getView(R.id.info_size);
                info_size.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                
                // Generic icon chosen by APK type. A successful APK row replaces it with the
                // package's own icon further down.
                if(APKUtils.isAPK(item)){
                    helper.setImageResource(R.id.info_icon, R.drawable.download_apk_icon);
                }else{
                    helper.setImageResource(R.id.info_icon, R.drawable.download_file_icon);
                }
                
              ((TextView)helper.getView(R.id.download_speed)).setTextAppearance(DownloadFragment.this.getActivity(), R.style.MyWidget_CommonGrayContentTextStyle);
              ((TextView)helper.getView(R.id.download_speed)).setTextColor(DownloadFragment.this.getResources().getColor(R.color.gray));
              ((TextView)helper.getView(R.id.download_speed)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DownloadFragment.this.getResources().getDimension(R.dimen.text_content_size));
                
                // A null status skips every branch and leaves the reset defaults. The text style
                // applied by setTextAppearance is overridden by the setTextColor and setTextSize
                // calls that follow it.
                if(item.downloadStatus != null ){
                    // Failed rows switch the speed text to a red style with the failed label and
                    // add a failed marker drawable to the right of the size text.
                    if(item.downloadStatus.value() == DownloadStatus.STATUS_FAILED.value()){
                        helper.getView(R.id.download_status).setVisibility(View.VISIBLE);
                        helper.getView(R.id.info_seekbar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.download_speed).setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.download_speed)).setTextAppearance(DownloadFragment.this.getActivity(), R.style.MyWidget_CommonRedContentTextStyle);
                        ((TextView)helper.getView(R.id.download_speed)).setTextColor(DownloadFragment.this.getResources().getColor(R.color.common_red_color));
                        ((TextView)helper.getView(R.id.download_speed)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DownloadFragment.this.getResources().getDimension(R.dimen.text_content_size));
                        helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.download_failed));
                        
                        TextView info_size_failed = (TextView) helper.getView(R.id.info_size);
                        info_size_failed.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.download_status_failed), null);
                        
                    }else if(item.downloadStatus.value() == DownloadStatus.STATUS_SUCCESSFUL.value()){
                        // Successful rows hide the progress bar and show the total size with a
                        // success marker drawable.
                        helper.getView(R.id.info_seekbar).setVisibility(View.GONE);
                        helper.getView(R.id.download_status).setVisibility(View.VISIBLE);
                        helper.setText(R.id.info_size, getString(R.string.download_success,StringUtils.formatBytes(item.totalSize)));
                        
                        TextView info_size_successful = (TextView) helper.getView(R.id.info_size);
                        info_size_successful.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.download_status_successful), null);
                        
                        if(APKUtils.isAPK(item)) {
                            
                            // Drops the first seven characters of localUri; the remaining string
                            // is passed to isInstalled as a file path.
                            String file_path = item.localUri.substring(7);
                            helper.getView(R.id.download_speed).setVisibility(View.VISIBLE);
                            
                            helper.setImageBitmap(R.id.info_icon, APKUtils.getAPKIconFromDownloadInfo(item,getActivity()));
                            // The label shows installed or not installed, depending on what
                            // APKUtils reports for that file.
                            if(APKUtils.isInstalled(file_path,getActivity())){
                                helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.download_installed));
                            }else {
                                helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.download_uninstall));
                            }
                        } else {
                            // INVISIBLE rather than GONE, so the speed view keeps its space in the
                            // row layout.
                            helper.getView(R.id.download_speed).setVisibility(View.INVISIBLE);
                        }
                        
                        
                    }else if(item.downloadStatus.value() == DownloadStatus.STATUS_PAUSED.value()){
                        helper.getView(R.id.info_seekbar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.download_speed).setVisibility(View.VISIBLE);
                        helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.download_paused));
                    }else if(item.downloadStatus.value() == DownloadStatus.STATUS_DOWNLOADING.value()){
                        helper.getView(R.id.info_seekbar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.download_speed).setVisibility(View.VISIBLE);
                        
                        // The shown speed is the size difference, halved. Example: downloadSize
                        // 3072 and preDownloadSize 1024 give 2048, shown as formatBytes(1024).
                        long real_speed =  item.downloadSize - item.preDownloadSize;
                        if(real_speed > 0 )
                            helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.downloading_label,StringUtils.formatBytes(real_speed / 2)));
                        else{
                            //fake speed
								 long random_speed = new Random().nextInt(100) * 1024;
                            helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.downloading_label,StringUtils.formatBytes(random_speed / 2)));
                        }
                        
                    }else if(item.downloadStatus == DownloadStatus.STATUS_WAITING){
                        helper.getView(R.id.info_seekbar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.download_speed).setVisibility(View.VISIBLE);
                        helper.setText(R.id.download_speed, DownloadFragment.this.getActivity().getString(R.string.download_waiting));
                    }
                }
            }
        };
    }

    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // On this action the list is rebuilt from the manager. Other actions never reach this
            // receiver, because the filter registers only this one.
            if(intent.getAction().equals("com.uc.action.DOWNLOAD_RESUME")){
                // The backing list is cleared directly and then refilled with addAll.
                adapter.getAdapterList().clear();
                adapter.addAll(mDownloadManager.getAllDownloadInfos());
                // Each reloaded item gets the shared listener again, and the empty state is
                // refreshed to match the new size.
                initDOwnloadInfoListener(adapter.getAdapterList());
                isShowEmptyView(adapter.getAdapterList());
            }
        }
        
    };
    
    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.uc.action.DOWNLOAD_RESUME");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }
    
    /**
     * Called after each list change. An empty list shows the empty text and gives the clear button
     * the invisible style and normal background; otherwise the list shows and the button gets
     * white text and the selector background.
     */
    final void isShowEmptyView(List<DownloadInfo> list){
        if(list.size() == 0){
            empty_layout.setVisibility(View.VISIBLE);
            this.mListView.setVisibility(View.GONE);
            
            extend_title.setTextAppearance(DownloadFragment.this.getActivity(), R.style.MyWidget_TitleBarText_Invisible);
            extend_title.setTextColor(DownloadFragment.this.getResources().getColor(R.color.app_ttilebar_clear_extend_bg));
            extend_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DownloadFragment.this.getResources().getDimension(R.dimen.text_summary_size));
            extend_title.setBackgroundResource(R.drawable.download_clear_normal);
        }else {
            empty_layout.setVisibility(View.GONE);
            this.mListView.setVisibility(View.VISIBLE);
            
            extend_title.setTextAppearance(DownloadFragment.this.getActivity(), R.style.MyWidget_TitleBarText);
            extend_title.setTextColor(Color.WHITE);
            extend_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DownloadFragment.this.getResources().getDimension(R.dimen.text_summary_size));
            extend_title.setBackgroundResource(R.drawable.download_clear_selector);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener from all downloads, so no callback touches this fragment's adapter
        // after it is destroyed.
        mDownloadManager.clearAllListener();
        for(DownloadInfo info : adapter.getAdapterList()){
            // Cached images are dropped, keyed by each item's url.
            ViewUtils.removeImageFromCache(info.url);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		DownloadInfo item = adapter.getItem(position);
		
		// Tap cycle: downloading or waiting becomes paused, with its listener detached. Failed or
		// paused is re-added with the listener and marked waiting. Successful opens the file.
		if(item.downloadStatus == DownloadStatus.STATUS_DOWNLOADING){
			mDownloadManager.clearDownloadInfoListener(item);
			mDownloadManager.pauseDownloadTask(item);
			// The status is set locally so the row redraws as paused at once, without waiting for
			// a callback.
			item.downloadStatus = DownloadStatus.STATUS_PAUSED;
		}else if(item.downloadStatus == DownloadStatus.STATUS_FAILED ) {
			// The save path is reset to the shared downloads folder before the task is added
			// again.
			item.savePath = PathManager.EXTERNAL_PATH_DOWNLOADS;
			mDownloadManager.addDownloadTask(item, mDownloadListener);
			item.downloadStatus = DownloadStatus.STATUS_WAITING;
		}else if(item.downloadStatus == DownloadStatus.STATUS_SUCCESSFUL){
			APKUtils.openFile(getActivity(), item,false);
		}else if(item.downloadStatus == DownloadStatus.STATUS_PAUSED){
			item.savePath = PathManager.EXTERNAL_PATH_DOWNLOADS;
			mDownloadManager.addDownloadTask(item, mDownloadListener);
			item.downloadStatus = DownloadStatus.STATUS_WAITING;
		}else if(item.downloadStatus == DownloadStatus.STATUS_WAITING){
			mDownloadManager.pauseDownloadTask(item);
			item.downloadStatus = DownloadStatus.STATUS_PAUSED;
			mDownloadManager.clearDownloadInfoListener(item);
		}else {
			// Any other or null status re-adds the task but leaves its status unchanged.
			item.savePath = PathManager.EXTERNAL_PATH_DOWNLOADS;
			mDownloadManager.addDownloadTask(item, mDownloadListener);
		}
		
		// Writing the item back at its own position triggers convert, so the row shows the new
		// status.
		int indexOfDownloadList = indexOfDownloadList(item, this.adapter.getAdapterList());
		this.adapter.set(indexOfDownloadList, item);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The long-pressed row's info is read straight from the backing list; final because the
		// delete handler uses it later.
		final DownloadInfo info = adapter.getAdapterList().get(position);
        CommonDialog dialog = new CommonDialog(DownloadFragment.this.getActivity());
        dialog.setTitle(R.string.download_file_option);
        
        dialog.addVerticalButton(R.string.download_delete, new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Removes the task from the manager, then the row, then updates the empty state,
               // which may hide the list.
               mDownloadManager.removeDownloadTask(info);
                adapter.remove(info);
                isShowEmptyView(adapter.getAdapterList());
            }
        });
        
        dialog.setMessagePannelVisible(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
		// Returning true consumes the long press, so this gesture does not also fire onItemClick.
		return true;
	}
}
