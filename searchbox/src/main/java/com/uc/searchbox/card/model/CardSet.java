/*
 * Holds a list of VideoItem cards plus separate leading and trailing VideoItem entries, all stored
 * and returned through plain accessors with no copying or checks.
 */
package com.uc.searchbox.card.model;

import java.util.List;

public class CardSet {
    private VideoItem leading;
    private VideoItem trailing;
    private List<VideoItem> cards;

    public List<VideoItem> getCards() {
        return cards;
    }

    public void setCards(List<VideoItem> cards) {
        this.cards = cards;
    }

    public VideoItem getLeading() {
        return leading;
    }

    public void setLeading(VideoItem leading) {
        this.leading = leading;
    }

    public VideoItem getTrailing() {
        return trailing;
    }

    public void setTrailing(VideoItem trailing) {
        this.trailing = trailing;
    }
}
