package com.uc.searchbox.search.engine.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.uc.searchbox.baselib.util.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Gson DTO for one hot search word. check() throws IllegalArgumentException when a required string
 * is empty.
 */
public class SearchHots implements Serializable {

    public static final boolean SUPPORT_BLUE_RAY = false;

    private static final long serialVersionUID = -6891037331301522219L;

    @SerializedName("q_word")
    public String qWord;

    @SerializedName("show_word")
    public String showWord;

    /**
     * Defaults to an immutable empty list when the JSON has no such field, so do not add to it.
     */
    public List<SearchHots$BlueRayData> blueray = Collections.emptyList();

    public int hot;

    public String time;

    /**
     * Only the two words are validated. blueray entries are not checked here.
     */
    public void check() {
        checkEmptyString(showWord);
        checkEmptyString(qWord);
    }

    public static void checkEmptyString(String str) {
        if (TextUtils.isEmpty(str)) {
            checkFail();
        }
    }

    public static void checkEmptyList(List list) {
        if (CollectionUtils.isEmpty(list)) {
            checkFail();
        }
    }

    /**
     * Every failed check throws the same message, so the message does not identify the failing
     * field.
     */
    private static void checkFail() {
        throw new IllegalArgumentException("Json check failed!");
    }
}
