package com.uc.searchbox.search.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SearchHots$BlueRayData implements Serializable {

        private static final long serialVersionUID = -6891037331301522219L;

        public String title;

        public String url;

        public String host;

        public String summary;

        @SerializedName("img_news")
        public List<SearchHots$BlueRayData$ImageNew> imageNewsList = Collections.emptyList();

        @SerializedName("news")
        public List<SearchHots$BlueRayData$TextNew> newsList = Collections.emptyList();

        /**
         * All four strings must be non-empty. imageNewsList must hold at least one entry, and each
         * entry is checked. newsList may be empty, but any entries it has are checked.
         */
        public void check() {
            SearchHots.checkEmptyString(title);
            SearchHots.checkEmptyString(url);
            SearchHots.checkEmptyString(host);
            SearchHots.checkEmptyString(summary);

            // An empty image list fails the check before any element is looked at.
            SearchHots.checkEmptyList(imageNewsList);
            for (SearchHots$BlueRayData$ImageNew newElement : imageNewsList) {
                newElement.check();
            }

            if (newsList.size() > 0) {
                for (SearchHots$BlueRayData$TextNew newElement : newsList) {
                    newElement.check();
                }
            }
        }
}
