package com.uc.searchbox.search.engine.dto;

import java.io.Serializable;

public class SearchHots$BlueRayData$ImageNew implements Serializable {

            private static final long serialVersionUID = -6891037331301522219L;

            public String title;

            public String url;

            public String image;

            /**
             * Title, url and image must all be non-empty, or IllegalArgumentException is thrown.
             */
            public void check() {
                SearchHots.checkEmptyString(title);
                SearchHots.checkEmptyString(url);
                SearchHots.checkEmptyString(image);
            }
}
