/*
 * refreshHotWords asks HotwordUpdater to fetch once more than a day has passed since the stored
 * refresh time. takeHotWords reads the stored list, skipping blank lines, and falls back to four
 * built-in words when none remain. A static cursor shared by all calls makes each batch continue
 * where the previous one stopped.
 */
package com.cyrano.speech.recognition;

import android.text.TextUtils;

import com.cyrano.speech.hotword.HotwordUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored hot-word list is the fetched text, one word per line. takeHotWords hands out the
 * words in turn, a screenful at a time.
 */
public class HotWordManager {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long REFRESH_INTERVAL = 24 * 60 * 60 * 1000L;
    private static final String[] DEFAULT_WORDS = {"今天天气怎么样", "附近的美食", "最近上映的电影", "北京到上海的火车"};
    private static int next = 0;

    public static void refreshHotWords() {
        if (System.currentTimeMillis() - SpeechPreferences.getInstance().getLong("refresh time") > REFRESH_INTERVAL) {
            HotwordUpdater.getInstance().fetchHotwords();
        }
    }

    public static synchronized List<String> takeHotWords() {
        List<String> words = new ArrayList<String>();
        String stored = SpeechPreferences.getInstance().getString("hotwords");
        if (!TextUtils.isEmpty(stored)) {
            for (String line : stored.split("\n")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    words.add(line.trim());
                }
            }
        }
        if (words.isEmpty()) {
            for (String word : DEFAULT_WORDS) {
                words.add(word);
            }
        }
        List<String> taken = new ArrayList<String>();
        // Capping the batch at words.size() keeps any word from repeating within it. With four
        // words and a limit of three, the first call takes indices 0, 1, 2 and the next call takes
        // 3, 0, 1.
        for (int i = 0; i < SpeechLimits.getMaxHotWords() && i < words.size(); i++) {
            taken.add(words.get(next++ % words.size()));
        }
        return taken;
    }
}
