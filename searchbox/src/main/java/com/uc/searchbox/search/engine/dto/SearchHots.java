/*
 * Maps hot-search entries and their nested blue-ray cards, image news and text news from JSON
 * through Gson field names. The check methods validate required fields after parsing. Every
 * failure goes through checkFail and throws IllegalArgumentException with the same message. The
 * list fields start as empty lists, so a JSON key that is absent leaves an empty list and not null
 * when Gson builds objects through the no-arg constructor.
 */
package com.uc.searchbox.search.engine.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.uc.searchbox.baselib.util.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SearchHots implements Serializable {

    public static final boolean SUPPORT_BLUE_RAY = false;

    private static final long serialVersionUID = -6891037331301522219L;

    @SerializedName("q_word")
    public String qWord;

    @SerializedName("show_word")
    public String showWord;

    public List<BlueRayData> blueray = Collections.emptyList();

    public int hot;

    public String time;

    /**
     * Requires only the show and query words; blueray, hot and time are not validated here, so
     * callers must check blueray entries separately.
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

    /**
     * Null and empty lists both fail, going by CollectionUtils.isEmpty.
     */
    public static void checkEmptyList(List list) {
        if (CollectionUtils.isEmpty(list)) {
            checkFail();
        }
    }

    /**
     * The same message is used for every field, so the exception does not say which field failed.
     */
    private static void checkFail() {
        throw new IllegalArgumentException("Json check failed!");
    }

    public static class BlueRayData implements Serializable {

        private static final long serialVersionUID = -6891037331301522219L;

        public String title;

        public String url;

        public String host;

        public String summary;

        @SerializedName("img_news")
        public List<ImageNew> imageNewsList = Collections.emptyList();

        @SerializedName("news")
        public List<TextNew> newsList = Collections.emptyList();

        /**
         * A card needs title, url, host, summary and at least one image news item, and each item
         * is checked in turn. Text news may be empty, but every entry present must pass its own
         * check.
         */
        public void check() {
            SearchHots.checkEmptyString(title);
            SearchHots.checkEmptyString(url);
            SearchHots.checkEmptyString(host);
            SearchHots.checkEmptyString(summary);

            SearchHots.checkEmptyList(imageNewsList);
            for (ImageNew newElement : imageNewsList) {
                newElement.check();
            }

            if (newsList.size() > 0) {
                for (TextNew newElement : newsList) {
                    newElement.check();
                }
            }
        }

        public static class ImageNew implements Serializable {

            private static final long serialVersionUID = -6891037331301522219L;

            public String title;

            public String url;

            public String image;

            /**
             * Each image news item needs a title, a link and an image string.
             */
            public void check() {
                SearchHots.checkEmptyString(title);
                SearchHots.checkEmptyString(url);
                SearchHots.checkEmptyString(image);
            }
        }

        public static class TextNew implements Serializable {

            private static final long serialVersionUID = -6891037331301522219L;

            public String title;

            public String url;

            public String type;

            @SerializedName("ori_time")
            public String oriTime;

            /**
             * Only title and url are required; type and oriTime may be empty.
             */
            public void check() {
                SearchHots.checkEmptyString(title);
                SearchHots.checkEmptyString(url);
            }
        }
    }
}
