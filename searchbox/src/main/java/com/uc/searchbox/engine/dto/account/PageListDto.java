/*
 * Wraps one page of a paged list: Gson reads the continuation key from smCsk and the items from
 * list. hasMore treats the literal none as the end marker.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PageListDto<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 42084299485927045L;

    public static final String PAGE_KEY = "smCsk";

    public static final String DATA_LIST_KEY = "list";

    public static final String NO_MORE_DATA_KEY = "none";

    @SerializedName(value = PAGE_KEY)
    public String pageKey;

    @SerializedName(value = DATA_LIST_KEY)
    public ArrayList<T> dataList;

    /**
     * total has no annotation, so Gson maps it from a key named total, leaving 0 when that key is
     * absent.
     */
    public int total;

    public String getPageKey() {
        return pageKey;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    /**
     * Any pageKey other than none reports more pages, including null when the key was missing.
     */
    public boolean hasMore() {
        return !NO_MORE_DATA_KEY.equals(pageKey);
    }
}
