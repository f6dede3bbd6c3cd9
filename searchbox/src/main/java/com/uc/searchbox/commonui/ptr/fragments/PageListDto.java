/*
 * Holds one page of a paged list as read by Gson: the items, a continuation key and a total.
 * hasMore is false only when the key equals NO_MORE_DATA_KEY, so a null or any other key counts as
 * more pages.
 */
package com.uc.searchbox.commonui.ptr.fragments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PageListDto<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 42084299485927045L;

    public static final String PAGE_KEY = "smCsk";
    public static final String DATA_LIST_KEY = "list";
    public static final String NO_MORE_DATA_KEY = "none";

    @SerializedName(DATA_LIST_KEY)
    public ArrayList<T> dataList;

    @SerializedName(PAGE_KEY)
    public String pageKey;

    public int total;

    public String getPageKey() {
        return pageKey;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public boolean hasMore() {
        return !NO_MORE_DATA_KEY.equals(pageKey);
    }
}
