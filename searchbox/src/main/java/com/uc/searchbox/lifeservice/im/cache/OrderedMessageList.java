/*
 * Stores messages by int id in a SparseArray and their order in a separate id list. Both add
 * methods skip an id that already maps to a message.
 */
package com.uc.searchbox.lifeservice.im.cache;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class OrderedMessageList<T> {
    SparseArray<T> messages = new SparseArray<T>();
    List<Integer> messageIds = new ArrayList<Integer>();

    void add(int id, T message) {
        if (messages.get(id) == null) {
            messages.put(id, message);
            messageIds.add(id);
        }
    }

    void addAt(int id, T message, int index) {
        if (messages.get(id) == null) {
            messages.put(id, message);
            messageIds.add(index, id);
        }
    }

    void clear() {
        // remove(i) with an int removes by index and returns the id, so the matching SparseArray
        // entry can be removed too.
        for (int i = messageIds.size() - 1; i > -1; i--) {
            int id = messageIds.remove(i);
            messages.remove(id);
        }
    }

    List<T> toList() {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < messageIds.size(); i++) {
            list.add(messages.get(messageIds.get(i)));
        }
        return list;
    }

}
