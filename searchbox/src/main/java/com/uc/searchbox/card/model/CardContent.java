/*
 * Holds two lists for one card, top items as TextInfo and bottom items as the engine's CardContent
 * DTO, which is written fully qualified because it shares this class's simple name.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.engine.dto.TextInfo;

import java.util.List;

public class CardContent {
    private List<TextInfo> topItems;
    private List<com.uc.searchbox.engine.dto.CardContent> bottomItems;

    public List<TextInfo> getTopItems() {
        return topItems;
    }

    public void setTopItems(List<TextInfo> topItems) {
        this.topItems = topItems;
    }

    public List<com.uc.searchbox.engine.dto.CardContent> getBottomItems() {
        return bottomItems;
    }

    public void setBottomItems(List<com.uc.searchbox.engine.dto.CardContent> bottomItems) {
        this.bottomItems = bottomItems;
    }
}
