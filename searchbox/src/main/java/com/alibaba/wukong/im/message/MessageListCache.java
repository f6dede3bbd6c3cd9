/*
 * Holds one conversation's cached messages as references in creation-time order, so lookups can
 * binary-search on creation time and inserts can keep that order. Each reference keeps its mid and
 * creation time, so an entry can still be found after its message is gone. Callers hold mLock,
 * look up with indexOf or get, change the list with sortAdd, set, remove or addAll, and read back
 * instances that may be null once a reference is cleared.
 */
package com.alibaba.wukong.im.message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Per-conversation soft references in ascending creation order, oldest at index 0. Not
 * thread-safe; callers hold mLock.
 */
class MessageListCache {

    /**
     * None of the methods here take this lock. Callers take the read lock to look up and the write
     * lock to change the list.
     */
    protected final ReadWriteLock mLock = new ReentrantReadWriteLock();
    protected List<MessageReference> mList = new ArrayList<MessageReference>(20);

    /**
     * Scans from the newest end. Returns null when the reference was cleared.
     */
    public MessageImpl getByMid(long mid) {
        int len = mList.size();
        for (int i = len - 1; i >= 0; i--) {
            MessageReference ref = mList.get(i);
            if (ref.mMid == mid) {
                return ref.get();
            }
        }
        return null;
    }

    /**
     * Linear search by mid alone, for when the creation time is not known.
     */
    public int indexOf(long key) {
        int len = mList.size();
        for (int i = len - 1; i >= 0; i--) {
            MessageReference ref = mList.get(i);
            if (ref.mMid == key) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(MessageImpl message) {
        // A null message or an empty list gives -1 without searching.
        return (message == null || mList.size() == 0) ? -1 : indexOf(message.mMid,
                message.mCreatedAt);
    }

    /**
     * Binary search on creation time, then a match by mid. It needs ascending order and the stored
     * creation time.
     */
    private int indexOf(long key, long value) {
        int start = 0;
        int end = mList.size() - 1;
        while (start <= end) {
            final int mid = (start + end) / 2;
            // A mid match at the probe returns at once, even if the message's creation time
            // differs from the stored one.
            if (key == mList.get(mid).mMid) {
                return mid;
            }
            // Several entries can share a creation time, so both neighbours are scanned while the
            // time matches. If entries 3, 4 and 5 are at time 50 and the probe lands on 4, entries
            // 3 and 5 are checked for the mid. If none match, the result is -1.
            if (value == mList.get(mid).mCreatedAt) {
                for (int i = mid - 1; i >= 0 && mList.get(i).mCreatedAt == value; i--) {
                    if (mList.get(i).mMid == key) {
                        return i;
                    }
                }
                for (int i = mid + 1; i < mList.size() && mList.get(i).mCreatedAt == value; i++) {
                    if (mList.get(i).mMid == key) {
                        return i;
                    }
                }
                return -1;
            }
            if (value > mList.get(mid).mCreatedAt) {
                start = mid + 1;
            } else {
                end = mid - 1;
            }
        }
        return -1;
    }

    public MessageImpl get(MessageImpl conv) {
        int index = indexOf(conv);

        // A found slot still gives null if its reference was cleared.
        return index == -1 ? null : mList.get(index).get();
    }

    public MessageImpl get(int index) {
        // A negative index gives null, and an index past the end throws from the list.
        return index < 0 ? null : mList.get(index).get();
    }

    public MessageReference set(int index, MessageImpl conv) {
        // Puts a new reference in the same slot and returns the old one, so a cleared entry is
        // refilled without moving.
        return index < 0 ? null : mList.set(index, new MessageReference(conv));
    }

    public MessageReference getReference(int index) {
        return index < 0 ? null : mList.get(index);
    }

    public void remove(MessageImpl conv) {
        int index = indexOf(conv);
        if (index != -1) {
            mList.remove(index);
        }
    }

    public MessageImpl remove(int index) {
        if (index < 0) {
            return null;
        }
        MessageReference res = mList.remove(index);
        // Returns the removed instance, or null if its reference was already cleared.
        return res != null ? res.get() : null;
    }

    /**
     * Walks back from the newest entry and inserts after the first one not newer. Returns false if
     * that entry has the same mid, or if the message is older than index 0. [10,20,30] plus 25
     * gives [10,20,25,30]; 5 is not added.
     */
    public boolean sortAdd(MessageImpl message) {
        if (message == null) {
            return false;
        }

        if (!mList.isEmpty()) {
            int len = mList.size();

            MessageReference item;
            // The loop stops before index 0, which is checked on its own below. Because of this, a
            // new message never goes in front of the oldest entry.
            for (int i = len - 1; i > 0; i--) {
                item = mList.get(i);
                if (message.mCreatedAt >= item.mCreatedAt) {
                    if (item.mMid != message.mMid) {
                        mList.add(i + 1, new MessageReference(message));
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            item = mList.get(0);
            // A message with the same creation time as index 0 goes into index 1, after it.
            if (message.mCreatedAt >= item.mCreatedAt && item.mMid != message.mMid) {
                mList.add(1, new MessageReference(message));
                return true;
            }
            return false;
        } else {
            mList.add(new MessageReference(message));
        }
        return true;
    }

    public void addAll(List<MessageImpl> messages) {
        if (messages == null) {
            return;
        }
        List<MessageReference> copyList = new ArrayList<MessageReference>();
        for (MessageImpl msg : messages) {
            copyList.add(new MessageReference(msg));
        }
        // The messages are wrapped in the given order with no sort or duplicate check. The list
        // stays ordered only if the page is already in creation order and newer than every entry.
        mList.addAll(copyList);
    }

    public void addAll(int offset, List<MessageImpl> messages) {
        if (messages == null) {
            return;
        }
        List<MessageReference> copyList = new ArrayList<MessageReference>();
        for (MessageImpl msg : messages) {
            copyList.add(new MessageReference(msg));
        }
        // With offset 0, the whole page goes in front of the current oldest entry.
        mList.addAll(offset, copyList);
    }

    public int size() {
        return mList.size();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public void clear() {
        mList.clear();
    }
}
