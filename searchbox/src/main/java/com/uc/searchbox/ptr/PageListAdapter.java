/*
 * Adapter contract the list fragment relies on: an emptiness check, plus replacing or appending
 * one page of data.
 */
package com.uc.searchbox.ptr;

import android.widget.Adapter;

import com.uc.searchbox.engine.dto.account.PageListDto;

import java.io.Serializable;

public interface  PageListAdapter<T extends Serializable> extends Adapter {
    public boolean isDataEmpty();

    public void setData(PageListDto<T> data);

    public void appendData(PageListDto<T> data);
}
