/*
 * Base fragment for list screens. Subclasses give the layout id, locate the ListView and build its
 * adapter. This class then wires context menus and item clicks onto that list. The layout is
 * inflated once and reused by later onCreateView calls. The WeakHandler is created before
 * initViews, so ContextMenuHelper receives it, and messages sent through it arrive in
 * handleMessage.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

public abstract class ListFragment extends BaseFragment implements MessageCallback {
    public ListView mListView;
    public WeakHandler handler;
    public ActivityDialogHelper tipDialog;
    public View mLayout;
    private ContextMenuHelper contextMenuHelper;

    /**
     * 获取页面布局id
     * @return 页面布局id
     */
    public abstract int getLayoutId();

    /**
     * 查找列表控件
     * @param layout 页面layout
     * @return 列表控件
     */
    public abstract ListView findListView(View layout);

    /**
     * 生成适配器
     * @param activity 当前activity
     * @return 适配器对象
     */
    public abstract DisplayListAdapter createAdapter(Activity activity);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout == null) {
            mLayout = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused layout may still be attached to an earlier container. It is detached because a
        // view can have only one parent.
        ViewGroup parent = (ViewGroup) mLayout.getParent();
        if (parent != null) {
            parent.removeView(mLayout);
        }
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new WeakHandler(Looper.getMainLooper(), this);
        tipDialog = new ActivityDialogHelper(getActivity());
        initViews();
    }

    protected void initViews() {
        mListView = findListView(mLayout);
        mListView.setAdapter(createAdapter(getActivity()));
        contextMenuHelper = ContextMenuHelper.create(getActivity(), mListView, handler);
        ItemClickDispatcher.bindItemClick(getActivity(), mListView);
        // Hook for subclasses, called after the list is wired. The default does nothing.
        onViewsReady(mLayout);
    }

    protected void onViewsReady(View layout) {

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Forwards selections to ContextMenuHelper, which is not otherwise told of them.
        return contextMenuHelper.onContextItemSelected(item);
    }

    @Override
    public void handleMessage(Message msg) {
        // Both codes show the same cancel_set_top_failed toast; any other code is ignored.
        if (msg.what == 3001) {
            tipDialog.showToast(getString(LifeServiceStringIds.cancel_set_top_failed));
        } else if (msg.what == 3002) {
            tipDialog.showToast(getString(LifeServiceStringIds.cancel_set_top_failed));
        }
    }

    @Override
    public void onDestroy() {
        if (tipDialog != null) {
            tipDialog.finish();
            tipDialog = null;
        }
        if (handler != null) {
            // Pending messages are dropped so that none reaches handleMessage after tipDialog is
            // cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
