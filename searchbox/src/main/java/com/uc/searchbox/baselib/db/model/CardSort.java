/*
 * Serializable pair of a card name and its float score.
 */
package com.uc.searchbox.baselib.db.model;

import java.io.Serializable;

public class CardSort implements Serializable{
    private static final long serialVersionUID = 7748784354863613220L;
    public String card_name;
    public float score;
}
