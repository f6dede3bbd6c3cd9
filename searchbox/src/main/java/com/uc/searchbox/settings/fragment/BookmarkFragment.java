/*
 * Shows every bookmark from BookmarkCache in a list, in the order getAllOrdered returns, and
 * switches to an empty view when there are none. Tapping a row logs a stats event, opens its URL
 * in WebBrowserFragment and finishes the host activity. Deletion is done by DeleteBookmarkListener
 * and ConfirmDeleteListener. They reach back into bookmarkAdapter, confirmDialog and
 * updateEmptyState, so those members must stay visible within the package.
 */
package com.uc.searchbox.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.db.cache.BookmarkCache;
import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.download.BaseListAdapter;

public class BookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static String TAG = "BookmarkFragment";


    private CommonEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bookmark_layout, container, false);

        mListView = (ListView) rootView.findViewById(R.id.mListView);
        // The adapter must exist before setAdapter and addAll below. It starts from a null list
        // and gets all rows in one addAll call.
        initAdapter();
        mListView.setAdapter(bookmarkAdapter);
        //通过ListView触发选中事件必须设置的一个监听器
        mListView.setOnItemClickListener(this);
        //一次性批量加载全部书签
        bookmarkAdapter.addAll(BookmarkCache.getInstance().getAllOrdered());

        emptyView = (CommonEmptyView) rootView.findViewById(R.id.bookmark_empty_layout);
        // Called only after emptyView is assigned, because updateEmptyState toggles both views.
        updateEmptyState();
        return rootView;
    }

    private ListView mListView;

    @Override
    public void onDestroy() {
        // Closes a confirmation dialog that is still showing before the fragment is torn down.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }


    BaseListAdapter<Bookmark> bookmarkAdapter;

    private void initAdapter() {
        bookmarkAdapter = new BookmarkAdapter(this, getActivity(), R.layout.bookmark_item_layout, null);
    }

    /**
     * Also called after each deletion, so removing the last bookmark hides the list and shows the
     * empty view.
     */
    final void updateEmptyState() {
        if (ListUtils.isEmpty(bookmarkAdapter.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * ListView单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        StatsReportHelper.onEventWithLabel(getActivity(), "View_Bookmark", "点击某个书签");

        Bookmark model = bookmarkAdapter.getItem(position);
        if (model != null) {

            WebBrowserFragment.startBrowserPage(model.getUrl(), null, null, 3, getActivity(), -1);
            getActivity().finish();
        }

    }


    CommonDialog confirmDialog;

}
