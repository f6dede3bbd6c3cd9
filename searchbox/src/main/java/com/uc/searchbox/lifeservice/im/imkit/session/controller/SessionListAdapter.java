/*
 * List adapter for chat sessions, backed by the mList kept in DisplayListAdapter. Lookups, removal
 * and updates match sessions by getId, and adding or inserting re-sorts the list with
 * SessionComparator. removeSession, addSession, addSessions and clear call notifyDataSetChanged
 * themselves, while removeSessionById, insertSessions and updateSessions leave that to the caller.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionListAdapter extends DisplayListAdapter<Session> {

    public SessionListAdapter(Context context) {
        super(context);
    }

    public void removeSession(String sessionId) {
        removeSessionById(sessionId);
        notifyDataSetChanged();
    }

    public void removeSessionById(String sid) {
        // Removes only the first session with this id and stops, so any later session with the
        // same id stays.
        for (int i = 0; i < mList.size(); i++) {
            Session sn = mList.get(i);
            if (sn.getId().equals(sid)) {
                mList.remove(sn);
                break;
            }
        }
    }

    public void sort() {
        Collections.sort(mList, new SessionComparator(this));
    }

    public void insertSessions(int pos, List<Session> sessions) {
        // Sessions go in at pos, then duplicates are dropped keeping the first by position, so at
        // pos 0 an incoming session wins: [A] plus [A'] with the same id gives [A', A], then [A'].
        // The view is not notified here.
        mList.addAll(pos, sessions);
        removeDuplicates(mList);
        sort();
    }

    public void addSession(Session session) {
        mList.add(session);
        sort();
        notifyDataSetChanged();
    }

    public void addSessions(List<Session> sessions) {
        if (mList == null || sessions == null) {
            return;
        }

        // Holds the list's lock while adding, sorting and notifying; each candidate is checked
        // against mList as it grows, so a repeated id within the incoming list is also added once.
        synchronized (mList) {
            for (int i = 0; i < sessions.size(); i++) {
                if (!containsSession(sessions.get(i))) {
                    mList.add(sessions.get(i));
                }
            }

            sort();

            notifyDataSetChanged();
        }
    }

    public boolean containsSession(Session session) {
        boolean contains = false;
        // Linear scan by id, stopping at the first match.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(session.getId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public int indexOfSessionId(String sid) {
        int index = -1;
        // The scan does not stop at a match, so the last index with this id is returned, or -1 if
        // there is none.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(sid)) {
                index = i;
            }
        }
        return index;
    }

    // Keeps only the first session for each non-empty id and drops repeated instances.
    private void removeDuplicates(List<Session> sessions) {
        // Any Throwable is swallowed; if it happens before the clear, mList is left as it was.
        try {
            Set<Session> set1 = new HashSet<Session>();
            List<Session> list1 = new ArrayList<Session>();
            Set<String> set2 = new HashSet<String>();
            // Sessions with an empty id are merged only when set1 already holds an equal Session,
            // so ids a, b, a, "" keep a, b, "" in that order.
            for (Session session : mList) {
                String id = session.getId();
                if ((!TextUtils.isEmpty(id) && !set2.add(id))
                        || !set1.add(session)) {
                    continue;
                }
                list1.add(session);
            }
            // mList is rewritten in place, so the adapter keeps the same list object.
            mList.clear();
            mList.addAll(list1);
            list1.clear();
        } catch (Throwable th) {
        }
    }


    @Override
    protected String getViewTypeKey() {
        return "session_list";
    }

    public Session getSession(int index) {
        // Positions outside the list throw IndexOutOfBoundsException.
        return mList.get(index);
    }

    public List<Session> getList() {
        // Returns the backing list itself, so changes made through it skip sorting and
        // notification.
        return mList;
    }

    public void clear() {
        // The view is notified even when there was nothing to clear.
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemLayout = super.getView(position, convertView, parent);
        if (itemLayout != null) {
            Session session = getSession(position);
            // Both branches set a background because convertView may be a recycled row still
            // carrying the other one; a top value above zero picks the pinned style.
            if (session.getConversation() != null && session.getConversation().getTop() > 0) {
                itemLayout.setBackgroundResource(DrawableResources.session_top_bg);
            } else {
                itemLayout.setBackgroundResource(DrawableResources.session_bg);
            }
        }
        return itemLayout;
    }

    @Override
    public Object getItem(int position) {
        return getSession(position);
    }

    public void updateSessions(List<Session> list) {
        // Every listed session whose id matches an incoming one takes its conversation in place;
        // nothing is added or removed and no notify is made here.
        if (ListUtils.isEmpty(list)) return;

        for (Session target : list) {
            for (Session origin : mList) {
                if (origin.getId().equals(target.getId())) {
                    origin.updateConversation(target.getConversation());
                }
            }
        }
    }
}
