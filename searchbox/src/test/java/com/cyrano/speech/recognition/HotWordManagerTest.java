/*
 * Checks that, before any list is saved, takeHotWords returns the maximum number of words, and
 * that once a five-word list is saved, each take continues in list order from where the last one
 * stopped, wrapping at the end.
 */
package com.cyrano.speech.recognition;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.uc.searchbox.baselib.util2.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The words the voice search screen suggests: the fetched list in turn, a screenful at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotWordManagerTest {

    @Test
    public void fetchedWordsAreHandedOutInTurn() {
        AppState.init(RuntimeEnvironment.getApplication(), null, null);
        assertEquals(SpeechLimits.getMaxHotWords(), HotWordManager.takeHotWords().size());

        // The saved text has blank lines and a padded word; the expected list a to e shows that
        // blanks are dropped and words trimmed.
        SpeechPreferences.getInstance().putLong("refresh time", System.currentTimeMillis())
                .putString("hotwords", "a\n\n b \nc\nd\ne\n").save();
        List<String> words = Arrays.asList("a", "b", "c", "d", "e");
        List<String> taken = new ArrayList<String>(HotWordManager.takeHotWords());
        taken.addAll(HotWordManager.takeHotWords());
        // Each word must follow the one before it in the list, wrapping from e back to a: index of
        // the previous word plus one, modulo 5.
        for (int i = 1; i < taken.size(); i++) {
            assertEquals((words.indexOf(taken.get(i - 1)) + 1) % words.size(), words.indexOf(taken.get(i)));
        }
    }
}
