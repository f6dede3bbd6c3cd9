/*
 * Checks the stored search history through SearchHistoryManager's static calls on the Application
 * context. New words go to the front, repeats move up, and empty words are dropped. At most ten
 * words are kept, and a clear-history row follows them when the list is not empty. Each test
 * clears the history first, so counts start at zero.
 */
package com.uc.searchbox.lifeservice.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.uc.searchbox.engine.dto.service.SearchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SearchHistoryManager.clearHistory(context);
    }

    @Test
    public void latestKeywordComesFirstOnceAndClearingEmptiesTheList() {
        SearchHistoryManager.addHistory("保洁", context);
        SearchHistoryManager.addHistory("搬家", context);
        SearchHistoryManager.addHistory("保洁", context);
        // The empty keyword is not stored, so it adds no row.
        SearchHistoryManager.addHistory("", context);

        List<SearchService> history = SearchHistoryManager.getHistory(context);
        // Two distinct words plus one CLEAR_HISTORY row at the end make 3. The repeated 保洁 moves
        // to first place instead of being added twice.
        assertEquals(3, history.size());
        assertEquals("保洁", history.get(0).searchWord);
        assertEquals("搬家", history.get(1).searchWord);
        assertEquals(SearchService.HistoryType.HISTORY, history.get(1).historyType);
        assertEquals(SearchService.HistoryType.CLEAR_HISTORY, history.get(2).historyType);

        SearchHistoryManager.clearHistory(context);
        // Once cleared, not even the clear row is returned.
        assertTrue(SearchHistoryManager.getHistory(context).isEmpty());
    }

    @Test
    public void keepsAtMostTenKeywords() {
        for (int i = 0; i < 12; i++) {
            SearchHistoryManager.addHistory("word" + i, context);
        }
        List<SearchService> history = SearchHistoryManager.getHistory(context);
        // Of the 12 added, 10 are kept plus the clear row. word11 is first and word2 tenth, so
        // word0 and word1 were dropped.
        assertEquals(11, history.size());
        assertEquals("word11", history.get(0).searchWord);
        assertEquals("word2", history.get(9).searchWord);
    }
}
