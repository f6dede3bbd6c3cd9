/*
 * A list fragment of String items that loads its data by handing tasks to the shared TaskExecutor.
 * The results come back as Messages to handleMessage. Code 2000 passes the message's PageListDto
 * to onLoadSuccess, code 2001 calls onLoadFailure with a null error, and any other code goes to
 * the superclass.
 */
package com.uc.searchbox.commonui.ptr.fragments;

import android.content.Context;
import android.os.Message;

import com.uc.searchbox.baselib.executor.TaskExecutor;

import java.lang.reflect.Type;

public class TestListFragment extends PullToRefreshListFragment<String> {

	/**
	 * Delegates to createListAdapter, so a subclass can supply another ListAdapter by overriding
	 * only that hook.
	 */
	@Override
	protected BaseListAdapter createAdapter(
			Context context) {
		return createListAdapter(context);
	}

	protected ListAdapter<String> createListAdapter(Context context) {
		return new TestListAdapter(this);
	}

	@Override
	protected void loadData(int startIndex) {
		LoadTask task = new LoadTask(this);
		TaskExecutor.getInstance().execute(task);
	}

	@Override
	protected void loadPage(String type, int key, int loadingType) {
		LoadWithParamsTask task = new LoadWithParamsTask(this);
		TaskExecutor.getInstance().execute(task);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			onLoadSuccess((PageListDto) msg.obj);
			break;
		case 2001:
			onLoadFailure((com.uc.searchbox.baselib.task.TaskError) null);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

	@Override
	protected String getCacheKey() {
		return "asdasd";
	}

	@Override
	protected Type getDataType() {
		// The element type for the fragment's data comes from an ItemTypeToken built on this
		// fragment.
		Type type = new ItemTypeToken(this).getType();
		return type;
	}
}
