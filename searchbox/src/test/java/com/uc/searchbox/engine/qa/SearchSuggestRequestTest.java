/*
 * The first test drives SearchSuggestActivity through its search box and list; the second sends
 * SearchSuggestRequest directly with a Callback that records what comes back. Each condition the
 * test must reach before asserting is passed to CardFeedJobTest.await.
 */
package com.uc.searchbox.engine.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.searchbox.R;
import com.uc.searchbox.activities.SearchSuggestActivity;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.engine.dto.SearchSuggests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Suggestions while typing: the request goes to the suggestion host, each word of the answer is a
 * row of the suggestion screen, and a picked row goes back to the caller; an answer without words
 * is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestRequestTest {
    @Test
    public void typedWordsShowSuggestionsAndAPickedOneGoesBack() throws Exception {
        // The activity is started with "extra.from" set to 1, the extra the test gives it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSuggestActivity.class).putExtra("extra.from", 1);
        SearchSuggestActivity activity = Robolectric.buildActivity(SearchSuggestActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_box_et)).setText("新闻");
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // Until the answer comes, the list may show the search history that earlier tests left.
        CardFeedJobTest.await(() -> list.getCount() == 2 && list.getItemAtPosition(1) != null
                && "新闻联播".equals(((SearchSuggests) list.getItemAtPosition(1)).showWord));
        // For "新闻" the list has two rows: row 0 is the typed word itself and row 1 is the
        // suggestion "新闻联播".
        assertEquals("新闻", ((SearchSuggests) list.getItemAtPosition(0)).showWord);

        // Picking row 1 must set RESULT_OK with the word under "extra.keyword" and "suggest" under
        // "extra.by", then finish the screen.
        shadowOf(list).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新闻联播", shadowOf(activity).getResultIntent().getStringExtra("extra.keyword"));
        assertEquals("suggest", shadowOf(activity).getResultIntent().getStringExtra("extra.by"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWordsIsAnError() throws Exception {
        // An answer with no words must reach onError with status 1001 and never call onSuccess.
        Callback callback = run("无此词");
        assertNull(callback.data);
        assertEquals(1001, ((TaskException) callback.error.getException()).status);
    }

    /**
     * Sends the request and returns once onFinish has run, so data or error is final.
     */
    private Callback run(String query) throws Exception {
        Callback callback = new Callback();
        new SearchSuggestRequest(RuntimeEnvironment.getApplication(), query, callback).deliverResult(this);
        CardFeedJobTest.await(() -> callback.finished);
        return callback;
    }

    /**
     * Records the outcome; the waits rely on onFinish setting finished, and data stays null when
     * onSuccess is not called.
     */
    static class Callback extends JsonTaskCallback<List<SearchSuggests>> {
        List<SearchSuggests> data;
        TaskError error;
        boolean finished;

        @Override
        public void onSuccess(List<SearchSuggests> data) {
            this.data = data;
        }

        @Override
        public void onError(TaskError error) {
            this.error = error;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }
}
