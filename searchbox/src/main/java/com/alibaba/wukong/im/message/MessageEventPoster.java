/*
 * Delivers message add, remove and change events to every registered listener on the UI thread.
 * Listeners sit in one static copy-on-write list that the synchronized register and unregister
 * methods change. Each event method ignores null or empty input, wraps a single message in a
 * one-element list, and posts a Runnable through CallbackUtils.runOnUiThread that walks the list
 * when it runs. The caller never waits for delivery.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageListener.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageEventPoster {

    private MessageEventPoster() {}

    /**
     * Copy-on-write so the UI-thread loops can iterate while other threads register or unregister:
     * each loop walks the snapshot taken when it starts, which is when the Runnable runs, not when
     * it was posted.
     */
    static final List<MessageListener> mMessageListeners = new CopyOnWriteArrayList<MessageListener>();

    /**
     * Null is ignored. No duplicate check is made, so a listener registered twice is called twice
     * per event.
     */
    public static synchronized void registerListener(final MessageListener listener) {
        if (listener != null) {
            mMessageListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener registered twice still gets
     * events after one unregister.
     */
    public static synchronized void unregisterListener(final MessageListener listener) {
        if (listener != null) {
            mMessageListeners.remove(listener);
        }
    }

    /**
     * A single message is reported with DataType.NORMAL, the same type the one-argument list
     * overload uses.
     */
    public static void onAdded(Message message) {
        if (message != null) {
            final ArrayList<Message> list = wrapToList(message);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onAdded(list, DataType.NORMAL);
                    }
                }
            });
        }
    }

    /**
     * Shorthand for the two-argument overload with DataType.NORMAL.
     */
    public static void onAdded(final ArrayList<Message> list) {
        onAdded(list, DataType.NORMAL);
    }

    /**
     * The same list object goes to every listener, so a change one listener makes to it is seen by
     * the listeners after it.
     */
    public static void onAdded(final ArrayList<Message> list, final DataType type) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onAdded(list, type);
                    }
                }
            });
        }
    }

    /**
     * A null message posts nothing. Otherwise listeners get a fresh one-element list.
     */
    public static void onRemoved(Message message) {
        if (message != null) {
            final ArrayList<Message> list = wrapToList(message);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onRemoved(list);
                    }
                }
            });
        }
    }

    /**
     * A null or empty list posts nothing.
     */
    public static void onRemoved(final ArrayList<Message> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onRemoved(list);
                    }
                }
            });
        }
    }

    /**
     * A null message posts nothing.
     */
    public static void onChanged(Message message) {
        if (message != null) {
            final ArrayList<Message> list = wrapToList(message);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onChanged(list);
                    }
                }
            });
        }
    }

    /**
     * A null or empty list posts nothing, as in the other list overloads.
     */
    public static void onChanged(final ArrayList<Message> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : mMessageListeners) {
                        listener.onChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Returns a new mutable list, so each single-message event gets its own list.
     */
    private static ArrayList<Message> wrapToList(Message message) {
        ArrayList<Message> list = new ArrayList<Message>();
        list.add(message);
        return list;
    }
}
