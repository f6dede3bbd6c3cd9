/*
 * Plain mutable result of a card operation: public fields carry the status code, message, paging
 * and refresh flags, the loaded items, extra data and sort entries, with no logic.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardSort;

import java.util.List;

public class CardOpResult {

    public int total;

    public boolean changed;

    public Card.CardOpType opType;

    public String opId;

    public boolean refresh;

    public boolean hasMore;

    public int code;

    public String message;

    public List<Object> items;

    public boolean mIsSuccess;

    public Object data;

    public List<CardSort> sorts;
}
