package com.uc.searchbox.search.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHots$BlueRayData$TextNew implements Serializable {

            private static final long serialVersionUID = -6891037331301522219L;

            public String title;

            public String url;

            public String type;

            @SerializedName("ori_time")
            public String oriTime;

            /**
             * Only title and url are required. type and oriTime may be empty.
             */
            public void check() {
                SearchHots.checkEmptyString(title);
                SearchHots.checkEmptyString(url);
            }
}
