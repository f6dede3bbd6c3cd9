/*
 * Sort order for star news in StarCard.bindNewsList: newest first, by comparing the time strings
 * in reverse.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.engine.dto.card.Star;

import java.util.Comparator;

class NewsComparator implements Comparator {

    final StarCard owner;

    NewsComparator(StarCard starCard) {
        owner = starCard;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNews((Star.StarNews) lhs, (Star.StarNews) rhs);
    }

    public int compareNews(Star.StarNews newsLhs, Star.StarNews newsRhs) {
        // A null item or null time compares as equal to anything, so the sort does not throw on
        // such entries.
        if (newsLhs == null || newsLhs.time == null || newsRhs == null || newsRhs.time == null) {
            return 0;
        }
        // The arguments are swapped to get descending order, so the item whose time string sorts
        // later comes first.
        return newsRhs.time.compareTo(newsLhs.time);
    }
}
