/*
 * Reads and writes the app's private "speech" SharedPreferences file through one shared instance.
 * Getters open the file on each call and return 0 or null when a key is absent. Put calls queue
 * changes on a single shared editor and can be chained. Nothing reaches storage until save commits
 * the whole batch.
 */
package com.cyrano.speech.recognition;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.searchbox.baselib.util2.AppState;

/**
 * put* calls collect changes until save() writes them in one commit.
 */
public class SpeechPreferences {
    private static final SpeechPreferences INSTANCE = new SpeechPreferences();
    /**
     * Holds the pending edits, created by the first put after a save; null while nothing is
     * queued.
     */
    private SharedPreferences.Editor editor;

    public static SpeechPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppState.getAppContext().getSharedPreferences("speech", Context.MODE_PRIVATE);
    }

    public int getVoiceFloatFlag() {
        return preferences().getInt("need show float by voice", 0);
    }

    public int getTextFloatFlag() {
        return preferences().getInt("need show float by text", 0);
    }

    long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    String getString(String key) {
        return preferences().getString(key, null);
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences().edit();
        }
        return editor;
    }

    public synchronized SpeechPreferences putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public synchronized SpeechPreferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public synchronized SpeechPreferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    /**
     * Commits synchronously and then drops the editor, so the next put starts a fresh batch. A
     * save with no queued puts does nothing.
     */
    public synchronized void save() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
