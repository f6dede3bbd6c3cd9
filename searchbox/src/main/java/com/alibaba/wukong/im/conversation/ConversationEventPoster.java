/*
 * Static hub that hands conversation events to registered listeners through
 * CallbackUtils.runOnUiThread. It keeps two shared copy-on-write lists: one for add/remove
 * listeners (ConversationListener) and one for property-change and typing listeners
 * (ConversationChangeListener). Each single-conversation method wraps its argument in a new
 * one-element list through wrapToList, so most callbacks take a list; the list overloads pass the
 * caller's list through. Null or empty input is dropped before anything is posted, and onTyping
 * resolves conversations from the IM module's cache inside the posted runnable.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;
import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.TypingCommand;
import com.alibaba.wukong.im.Conversation.TypingType;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static state and static methods, so every caller in the process shares the same two
 * listener lists.
 */
public class ConversationEventPoster {

    /**
     * Copy-on-write, so a dispatch loop iterates a snapshot: a listener registered or removed
     * during a callback changes no loop already running and causes no
     * ConcurrentModificationException. Duplicates are allowed, and a listener added twice is
     * called twice per event.
     */
    static final List<ConversationChangeListener> mConvChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Receives only the add and remove events; every other event goes to mConvChangeListeners.
     */
    static final List<ConversationListener> mConvListeners = new CopyOnWriteArrayList<>();

    /**
     * Private so the class cannot be instantiated; all use goes through the static methods.
     */
    private ConversationEventPoster() {

    }

    /**
     * A null listener is ignored. The list is not checked for duplicates, so adding the same
     * instance twice makes it fire twice.
     */
    public static void registerConversationChangeListener(ConversationChangeListener listener) {
        if (listener != null) {
            mConvChangeListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first equal occurrence, so a listener added twice needs two
     * calls; removing an unregistered listener does nothing.
     */
    public static void unregisterConversationChangeListener(ConversationChangeListener listener) {
        if (listener != null) {
            mConvChangeListeners.remove(listener);
        }
    }

    /**
     * Synchronized on the class object, unlike the change-listener pair; the dispatch loops take
     * no lock and rely on the list's own snapshot iteration.
     */
    public static synchronized void registerConversationListener(ConversationListener listener) {
        if (listener != null) {
            mConvListeners.add(listener);
        }
    }

    public static synchronized void unregisterConversationListener(ConversationListener listener) {
        if (listener != null) {
            mConvListeners.remove(listener);
        }
    }

    /**
     * Posts a freshly built one-element list, so each listener in the loop gets the same list
     * instance for this event.
     */
    public static void onAdded(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loop starts when the runnable runs, not when it is posted, so a listener
                    // registered in between still receives this event.
                    for (ConversationListener listener : mConvListeners) {
                        listener.onAdded(list);
                    }
                }
            });
        }
    }

    /**
     * The caller's list is captured without a copy; changes made to it after this call and before
     * the runnable runs are seen by listeners. A null or empty list posts nothing.
     */
    public static void onAdded(final ArrayList<Conversation> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationListener listener : mConvListeners) {
                        listener.onAdded(list);
                    }
                }
            });
        }
    }

    /**
     * Mirrors onAdded(Conversation) but calls onRemoved on each add/remove listener; a null
     * conversation posts nothing.
     */
    public static void onRemoved(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationListener listener : mConvListeners) {
                        listener.onRemoved(list);
                    }
                }
            });
        }
    }

    /**
     * List form of removal; as with onAdded(ArrayList), the list is passed through uncopied and an
     * empty list is ignored.
     */
    public static void onRemoved(final ArrayList<Conversation> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationListener listener : mConvListeners) {
                        listener.onRemoved(list);
                    }
                }
            });
        }
    }

    /**
     * First of the single-conversation change events; from here on, each event goes only to
     * mConvChangeListeners, never to mConvListeners.
     */
    public static void onTitleChanged(Conversation conversation) {
        if (conversation != null) {

            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onTitleChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern as onTitleChanged, targeting onIconChanged.
     */
    public static void onIconChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onIconChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onStatusChanged; a null conversation is ignored.
     */
    public static void onStatusChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onStatusChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Single form of the latest-message event; it and the list form below reach the same listener
     * method, so listeners cannot tell which form was used.
     */
    public static void onLatestMessageChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onLatestMessageChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Batch form: one runnable delivers the whole list, so each listener gets one call for N
     * conversations instead of N calls.
     */
    public static void onLatestMessageChanged(final ArrayList<Conversation> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onLatestMessageChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Single form of the unread-count event, wrapped to a one-element list.
     */
    public static void onUnreadCountChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onUnreadCountChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Batch form of the unread-count event; the caller's list is shared uncopied with every
     * listener.
     */
    public static void onUnreadCountChanged(final ArrayList<Conversation> list) {
        if (list != null && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onUnreadCountChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Draft changes exist only in single-conversation form in this class.
     */
    public static void onDraftChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onDraftChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onAuthorityChanged.
     */
    public static void onAuthorityChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onAuthorityChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onTagChanged.
     */
    public static void onTagChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onTagChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onExtensionChanged; compare onPrivateExtensionChanged,
     * a separate callback.
     */
    public static void onExtensionChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onExtensionChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onAtMeStatusChanged.
     */
    public static void onAtMeStatusChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onAtMeStatusChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onLocalExtrasChanged.
     */
    public static void onLocalExtrasChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onLocalExtrasChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onNotificationChanged; sound changes use their own
     * method below.
     */
    public static void onNotificationChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onNotificationChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onNotificationSoundChanged.
     */
    public static void onNotificationSoundChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onNotificationSoundChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onTopChanged.
     */
    public static void onTopChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onTopChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onMemberCountChanged; member limit changes go through
     * onMemberLimitChanged instead.
     */
    public static void onMemberCountChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onMemberCountChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Builds a new mutable ArrayList per call, so every event gets its own list; for conversation
     * c the result is [c], size 1. Callers check for null first, so the list never holds null
     * here.
     */
    private static ArrayList<Conversation> wrapToList(Conversation conversation) {
        ArrayList<Conversation> list = new ArrayList<>();
        list.add(conversation);
        return list;
    }

    /**
     * Returns silently when the model or its typingModels list is null. Otherwise the whole batch
     * goes into one runnable, and unlike the other events each listener gets a single conversation
     * plus command and type, not a list.
     */
    public static void onTyping(final DeliveryTypingModel deliveryTypingModel) {
        if (deliveryTypingModel == null || deliveryTypingModel.typingModels == null) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Models are handled in list order, and each one is fanned out to all change
                // listeners before the next is looked up.
                for (TypingModel typingModel : deliveryTypingModel.typingModels) {
                    // The cache lookup happens when the runnable runs, not at post time; a
                    // conversation id that is not cached then is skipped with no callback.
                    ConversationImpl conversation = IMModule.getInstance().getConversationCache()
                            .queryByCid(typingModel.conversationId);
                    if (conversation != null) {
                        // -1 is passed to Utils.intValue as the fallback, and that int goes to
                        // fromValue; command and type are converted for each model and shared by
                        // all listeners for that model.
                        Conversation.TypingCommand command = TypingCommand.fromValue(Utils.intValue(typingModel.command, -1));
                        TypingType type = TypingType.fromValue(Utils.intValue(typingModel.type, -1));

                        for (ConversationChangeListener listener : mConvChangeListeners) {
                            listener.onTypingEvent(conversation, command, type);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same wrap-and-post pattern, targeting onMemberLimitChanged.
     */
    public static void onMemberLimitChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onMemberLimitChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onGroupLevelChanged.
     */
    public static void onGroupLevelChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onGroupLevelChanged(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onClearMessage; it goes to change listeners, not to
     * the add/remove listeners.
     */
    public static void onClearMessage(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onClearMessage(list);
                    }
                }
            });
        }
    }

    /**
     * Same wrap-and-post pattern, targeting onPrivateExtensionChanged, a separate callback from
     * onExtensionChanged.
     */
    public static void onPrivateExtensionChanged(Conversation conversation) {
        if (conversation != null) {
            final ArrayList<Conversation> list = wrapToList(conversation);

            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ConversationChangeListener listener : mConvChangeListeners) {
                        listener.onPrivateExtensionChanged(list);
                    }
                }
            });
        }
    }
}
