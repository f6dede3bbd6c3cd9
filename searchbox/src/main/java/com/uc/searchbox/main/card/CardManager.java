/*
 * Lazily created singleton holding the list of card descriptors. initDefaultCards fills the list
 * with six fixed entries, ids -1 to -6, in a set order. reset empties the list and drops the
 * instance, so the next getInstance builds a fresh manager. Only getInstance is synchronized; the
 * list itself is not guarded.
 */
package com.uc.searchbox.main.card;

import com.uc.searchbox.baselib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CardManager {
    private List<CardInfo> cards = new ArrayList<>();
    private static CardManager sInstance;

    private CardManager() {
    }

    public synchronized static CardManager getInstance() {
        if (null == sInstance) {
            sInstance = new CardManager();
        }
        return sInstance;
    }

    public void initDefaultCards() {
        // Clearing first means repeated calls leave exactly six entries instead of adding
        // duplicates.
        cards.clear();
        //头部标熊卡片
        cards.add(new CardInfo(-1, CardViewType.HEADER));
        //搜索入口卡片
        cards.add(new CardInfo(-2, CardViewType.SEARCH_ENTRANCE));
        //轮播图卡片
        cards.add(new CardInfo(-3, CardViewType.BANNER));
        //热点汇总卡片
        cards.add(new CardInfo(-4, CardViewType.HOT_SEARCH));
        //笑话进展阁
        cards.add(new CardInfo(-5, CardViewType.JOKE));
        //美女进展阁
        cards.add(new CardInfo(-6, CardViewType.BEAUTY));

    }

    public void reset() {
        if (!CollectionUtils.isEmpty(cards)) {
            cards.clear();
        }
        // Callers still holding the old instance keep a list that is now empty.
        clearInstance();
    }

    private static void clearInstance() {
        sInstance = null;
    }


    public List<CardInfo> getCards() {
        // Returns the live list, so a caller's changes alter the manager's state.
        return cards;
    }

    public enum CardViewType {
        HEADER,//头部
        SEARCH_ENTRANCE,//搜索条目
        BANNER,//轮播图
        HOT_SEARCH,//热搜条目
        JOKE,//笑话
        BEAUTY,//美女图片
    }
}
