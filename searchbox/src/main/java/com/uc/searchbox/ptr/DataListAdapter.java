/*
 * List-backed BaseAdapter for paged rows that also fulfils PageListAdapter. A null list counts as
 * empty: getCount returns 0, getItemAt returns null, indexOfItem returns -1, and the first add
 * creates an ArrayList. Every mutator calls notifyDataSetChanged except replaceDataSilently and
 * appendDataSilently, whose callers must notify before the list view reads the new rows.
 */
package com.uc.searchbox.ptr;

import android.widget.BaseAdapter;

import com.uc.searchbox.engine.dto.account.PageListDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter<T extends Serializable> extends BaseAdapter implements PageListAdapter<T> {

    /**
     * Public and mutable; a list passed to the constructor is held by reference, so edits made by
     * either side are shared.
     */
    public List<T> dataList = null;


    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public DataListAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public DataListAdapter() {
        this(null);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public T getItemAt(int position) {
        // When a list exists, an out-of-range position throws from List.get.
        return dataList != null ? dataList.get(position) : null;
    }

    public int indexOfItem(T item) {
        return dataList == null ? -1 : dataList.indexOf(item);
    }

    /**
     * A null page is ignored and triggers no notify.
     */
    public void appendDataList(List<T> resultList) {
        if (resultList != null) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(resultList);
            notifyDataSetChanged();
        }
    }

    public void appendData(PageListDto<T> response) {
        List<T> dataList = response != null ? response.getDataList() : null;
        appendDataList(dataList);
    }

    public void removeObject(T sim) {
        if (dataList != null) {
            // Removes the first equal element and notifies even when nothing matched.
            dataList.remove(sim);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (dataList != null) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void replaceItemAt(int position, T object) {
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        // A position at or past the end appends instead: with 3 rows, replaceItemAt(5, x) puts x
        // at index 3.
        if (dataList.size() > position) {
            dataList.remove(position);
            dataList.add(position, object);
        } else {
            dataList.add(object);
        }
        notifyDataSetChanged();
    }


    /**
     * Copies into the adapter's own list after clearing it, so passing getDataList() itself leaves
     * the adapter empty; null just clears the list and notifies.
     */
    public void replaceDataList(List<T> dataList) {
        if(this.dataList == null) {
            this.dataList = new ArrayList<T>();
        }else {
            this.dataList.clear();
        }
        if(dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void replaceDataSilently(List<T> dataList) {
        if(this.dataList == null) {
            this.dataList = new ArrayList<T>();
        }else {
            this.dataList.clear();
        }
        if(dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void appendDataSilently(List<T> dataList) {
        if(dataList != null) {
            if(this.dataList == null) {
                this.dataList = new ArrayList<T>();
            }
            this.dataList.addAll(dataList);
        }
    }

    public void setData(PageListDto<T> data) {
        List<T> dataList = data != null ? data.getDataList() : null;
        this.replaceDataList(dataList);
    }

    /**
     * Ids are positions, so they shift when rows are removed.
     */
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Subclasses with several row layouts must override this together with getItemViewType.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public List<T> getDataList() {
        return dataList;
    }
    @Override
    public boolean isDataEmpty() {
        return this.getCount() == 0;
    }

}
