/*
 * Sort order for star trips in StarCard.bindTripList: earliest time string first. Past trips then
 * sit at the front, where they can be removed so the next upcoming ones show.
 */
package com.uc.searchbox.card.nba;

import com.uc.searchbox.engine.dto.card.Star;

import java.util.Comparator;

class TripComparator implements Comparator {

    final StarCard owner;

    TripComparator(StarCard starCard) {
        owner = starCard;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTrips((Star.StarTrip) lhs, (Star.StarTrip) rhs);
    }

    public int compareTrips(Star.StarTrip tripLhs, Star.StarTrip tripRhs) {
        // A null trip or null time compares as equal to anything, so the sort does not throw on
        // such entries.
        if (tripLhs == null || tripLhs.time == null || tripRhs == null || tripRhs.time == null) {
            return 0;
        }
        return tripLhs.time.compareTo(tripRhs.time);
    }
}
