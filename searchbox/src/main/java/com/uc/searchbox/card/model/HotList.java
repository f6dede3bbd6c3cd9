/*
 * Collects SearchHots entries in a list created on the first addHot, so getHots returns null until
 * something has been added.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.SearchHots;

import java.util.ArrayList;
import java.util.List;

public class HotList {
    private List<SearchHots> hots;

    public List<SearchHots> getHots() {
        return hots;
    }

    public void addHot(SearchHots hot) {
        if (hots == null) {
             hots = new ArrayList<>();
        }
        // Entries are appended as given, including null and duplicates.
        hots.add(hot);
    }

    public boolean isEmpty() {
        return ListUtils.isEmpty(hots);
    }
}
