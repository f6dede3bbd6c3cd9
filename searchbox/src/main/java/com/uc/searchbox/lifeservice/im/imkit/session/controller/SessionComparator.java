/*
 * Orders sessions for the adapter's sort by delegating to Session.compareTo, so list order follows
 * whatever ordering Session defines.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;

import java.util.Comparator;

class SessionComparator implements Comparator {
    final SessionListAdapter adapter;

    SessionComparator(SessionListAdapter aptr) {
        adapter = aptr;
    }

    public int compare(Object obj, Object obj1) {
        return compareSessions((Session) obj, (Session) obj1);
    }

    public int compareSessions(Session session, Session session1) {
        return session.compareTo(session1);
    }

}
