/*
 * Screen listing downloads from an IDownloadManager of the system service type. onActivityCreated
 * runs in an order its steps depend on. It creates the manager, wires the list and adapter, loads
 * the current downloads and sets up the empty view and title-bar clear button. It then syncs the
 * empty state and registers a download listener and a local receiver for
 * "com.uc.action.DOWNLOAD_RESUME". Taps act on an item by its status code and write it back into
 * the adapter, long presses open a delete dialog, and onDestroy releases the manager, cached item
 * images, the receiver and ApkUtils state.
 */
package com.uc.searchbox.download;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.commonui.dialog.SingleSelectDialog;
import com.uc.searchbox.commonui.util.ApkUtils;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.CommonEmptyView;

import java.util.List;

public class DownloadFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static String TAG = "DownloadFragment";
    private ListView mListView;
    private CommonEmptyView emptyView;
    private TextView clearButton;
    /**
     * Both helpers are built with this fragment at construction but are only hooked up at the end
     * of onActivityCreated.
     */
    private DownloadStateListener downloadListener = new DownloadTaskListener(this);
    private BroadcastReceiver receiver = new DownloadResumeReceiver(this);
    IDownloadManager downloadManager;
    BaseListAdapter<DownloadItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_manager_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Has to exist before getDownloads and addListener are called below.
        downloadManager = DownloadManagerFactory.create(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM,
                getActivity().getApplicationContext());

        mListView = (ListView) getActivity().findViewById(R.id.mListView);
        initAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setRecyclerListener(new ScrapImageCleaner(this));

        adapter.addAll(downloadManager.getDownloads());

        emptyView = (CommonEmptyView) getActivity().findViewById(R.id.empty_layout);
        emptyView.setEmptyText(R.string.no_download);
        // Casts the host activity, so this fragment only works inside a TitleBarFragmentActivity;
        // any other host throws ClassCastException.
        clearButton = ((TitleBarFragmentActivity) getActivity()).getTitleBar().addRightButton(R.string.download_clear,
                new ClearDownloadClickListener(DownloadFragment.this));

        // Must follow the emptyView and clearButton assignments, since updateEmptyState touches
        // both of them along with the list.
        updateEmptyState(adapter.getItems());

        registerDownloadListener();
        registerResumeReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        downloadManager.destroy();
        // Drops the cached images for every item still listed, keyed by imageUrl.
        for (DownloadItem item : adapter.getItems()) {
            ImageOptionsFactory.removeImageCache(item.imageUrl);
        }

        // Pairs with registerResumeReceiver and uses the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        ApkUtils.reset();
    }

    private void registerDownloadListener() {
        downloadManager.addListener(downloadListener);
    }

    private void registerResumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.uc.action.DOWNLOAD_RESUME");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * A list that ListUtils.isEmpty reports as empty shows the empty view, hides the list and
     * disables clear; any other list does the reverse.
     */
    final void updateEmptyState(List<DownloadItem> items) {
        if (ListUtils.isEmpty(items)) {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            clearButton.setEnabled(false);
        } else {
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            clearButton.setEnabled(true);
        }
    }

    private void initAdapter() {
        int layoutId = R.layout.download_manager_item_layout;
        adapter = new DownloadListAdapter(this, getActivity(), layoutId, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadItem item = adapter.getItem(position);

        // Chooses the action from the raw status code: 2 pauses, 16 retries and 4 starts again
        // after resetting savePath, and 8 opens the file. Code 1 pauses and sets status to 4
        // locally, so a second tap on that item takes the start branch. Any other code starts the
        // download.
        if (item.status == 2) {
            downloadManager.pause(item);
        } else if (item.status == 16) {
            item.savePath = StoragePaths.downloadDir;
            downloadManager.retry(item);
        } else if (item.status == 8) {
            ApkUtils.openFile(getActivity(), item, false);
        } else if (item.status == 4) {
            item.savePath = StoragePaths.downloadDir;
            downloadManager.start(item);
        } else if (item.status == 1) {
            downloadManager.pause(item);
            item.status = 4;
        } else {
            item.savePath = StoragePaths.downloadDir;
            downloadManager.start(item);
        }

        // Re-locates the item by equals rather than reusing position, then writes it back into the
        // adapter; indexOf yields -1 when no listed item equals it.
        int position2 = findPosition(item, adapter.getItems());
        adapter.set(position2, item);
    }

    final int findPosition(DownloadItem current, List<DownloadItem> items) {
        return items.indexOf(current);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the backing list directly by position, rather than through getItem as onItemClick
        // does.
        DownloadItem item = adapter.getItems().get(position);
        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(getActivity());
        singleSelectDialog.setTitleText(getString(R.string.download_file_option));
        singleSelectDialog.setItems(new int[] { R.string.download_delete });
        singleSelectDialog.setOnSelectListener(new DeleteDownloadCallback(this, item));
        singleSelectDialog.show();
        // Returning true consumes the long press, so onItemClick is not also fired for it.
        return true;
    }
}
