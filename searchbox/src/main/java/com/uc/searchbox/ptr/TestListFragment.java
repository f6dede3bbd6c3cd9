/*
 * Sample subclass with String rows. Its adapter comes from createStringAdapter, and both page
 * requests hand a task holding this fragment to ThreadPoolManager.executeUi. handleMessage sends
 * message 2000 to onDataReceived, 2001 to onLoadError, and everything else to the superclass.
 */
package com.uc.searchbox.ptr;

import android.content.Context;
import android.os.Message;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.engine.dto.account.PageListDto;

import java.lang.reflect.Type;

public class TestListFragment extends PullToRefreshListFragment<String>{

    @Override
    protected PageListAdapter createAdapter( Context context) {
        return this.createStringAdapter(context);
    }
    

    protected DataListAdapter<String> createStringAdapter( Context context) {
        return new TestListAdapter(this);
    }

    @Override
    protected void requestFirstPage(int pageSize) {
        // pageSize is not passed on; the task receives only the fragment.
        FirstPageLoadTask task = new FirstPageLoadTask(this);
        ThreadPoolManager.getInstance().executeUi(task);
    }

    @Override
    protected void requestPage(String pageKey, int page, int pageSize) {
        // pageKey, page and pageSize are all ignored here.
        TestDataLoadTask task = new TestDataLoadTask(this);
        ThreadPoolManager.getInstance().executeUi(task);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 2000:
                onDataReceived((PageListDto)msg.obj);
                break;
            case 2001:
                // A null error makes onLoadError show the error view, not the empty text, when the
                // list is empty.
                onLoadError(null);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected String getCacheKey() {
        // Any non-empty key passes the TextUtils.isEmpty checks that guard caching and last-update
        // tracking in PullToRefreshBaseListFragment.
        return "asdasd";
    }

    @Override
    protected Type getDtoType() {
        return new PageListDtoTypeToken(this).getType();
    }
}
