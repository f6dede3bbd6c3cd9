/*
 * Static registry of UserListener callbacks that delivers user-added, user-changed and
 * alias-changed events on the UI thread through CallbackUtils.runOnUiThread. Methods taking one
 * user wrap it in a one-element list. Methods taking a list forward it as it is and ignore a null
 * or empty list. Listeners live in a copy-on-write list, so a dispatch loop is not disturbed by
 * listeners being added or removed at the same time.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserListenerRegistry {

  /**
   * Each iteration works on a snapshot taken when it starts. Duplicates are allowed, so a listener
   * added twice is called twice, and remove drops only the first occurrence.
   */
  static final List<UserListener> listeners = new CopyOnWriteArrayList<UserListener>();

  /**
   * Only the static members are used.
   */
  private UserListenerRegistry() {
  }

  public synchronized static void addListener(UserListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public static synchronized void removeListener(UserListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  /**
   * Dispatch runs later on the UI thread, so the listeners called are the ones registered when the
   * runnable executes, not when this method is called.
   */
  public static void notifyAdded(final User user) {
    if (user != null) {
      final ArrayList<User> users = toList(user);

      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for (UserListener listener : listeners) {
            listener.onAdded(users);
          }
        }
      });
    }
  }

  /**
   * The caller's list object itself goes to every listener, so the caller changing it after this
   * call changes what the listeners see.
   */
  public static void onAdded(final ArrayList<User> users) {
    if (users != null && !users.isEmpty()) {
      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for (UserListener listener : listeners) {
            listener.onAdded(users);
          }
        }
      });
    }
  }

  public static void notifyChanged(final User user) {
    if (user != null) {
      final ArrayList<User> users = toList(user);

      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for (UserListener listener : listeners) {
            listener.onChanged(users);
          }
        }
      });
    }
  }

  public static void onChanged(final ArrayList<User> users) {
    if (users != null && !users.isEmpty()) {
      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for (UserListener listener : listeners) {
            listener.onChanged(users);
          }
        }
      });
    }
  }

  public static void notifyAliasChanged(final User user) {
    if (user != null) {
      final ArrayList<User> users = toList(user);

      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Unlike the other dispatch loops, this one logs once for each listener it calls.
          for (UserListener listener : listeners) {
            Log.d("IM", "onAliasChanged callback");
            listener.onAliasChanged(users);
          }
        }
      });
    }
  }

  public static void notifyAliasChanged(final ArrayList<User> users) {
    if (users != null && !users.isEmpty()) {
      CallbackUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for (UserListener listener : listeners) {
            listener.onAliasChanged(users);
          }
        }
      });
    }
  }

  /**
   * Builds a fresh mutable list that holds only the given user.
   */
  private static ArrayList<User> toList(User user) {
    ArrayList<User> list = new ArrayList<User>();
    list.add(user);
    return list;
  }
}
