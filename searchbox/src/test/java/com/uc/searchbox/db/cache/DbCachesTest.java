/*
 * The caches are singletons over one database that stays open between tests, so the test first
 * deletes all bookmarks and counts only non-placeholder cards. It then goes through each cache in
 * turn: save, read back, change, delete.
 */
package com.uc.searchbox.db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardMessage;
import com.uc.searchbox.db.model.HighLightPage;
import com.uc.searchbox.db.model.NovelHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local database "app_search.db" behind the caches: default cards on creation, bookmarks saved
 * once per URL, liked pages, novel history, and card reports removed once uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DbCachesTest {

    @Test
    public void cachesKeepTheirRows() {
        // The database stays open across tests, as it does across screens of one process.
        for (Bookmark bookmark : BookmarkCache.getInstance().getAllOrdered()) {
            BookmarkCache.getInstance().delete(bookmark);
        }
        List<Card> cards = CardCache.getInstance().getAllCards();
        // A feed refresh in an earlier test stores its placeholder rows beside the default cards.
        int defaults = 0;
        for (Card card : cards) {
            if (!card.isPlaceHolder()) {
                defaults++;
            }
        }
        // Exactly seven default cards, and the first row must be one of them, so placeholders
        // never come first.
        assertEquals(7, defaults);
        assertFalse(cards.get(0).isPlaceHolder());

        // The last constructor argument sets the order: getAllOrdered returns Earlier (1) before
        // New (3). Saving New with Old's URL replaces Old, so only two rows remain.
        Bookmark first = new Bookmark(null, "Old", "http://a.example/", 2L);
        BookmarkCache.getInstance().save(first);
        BookmarkCache.getInstance().save(new Bookmark(null, "Earlier", "http://b.example/", 1L));
        BookmarkCache.getInstance().save(new Bookmark(null, "New", "http://a.example/", 3L));
        List<Bookmark> bookmarks = BookmarkCache.getInstance().getAllOrdered();
        assertEquals(2, bookmarks.size());
        assertEquals("Earlier", bookmarks.get(0).getTitle());
        assertEquals("New", bookmarks.get(1).getTitle());
        // Deleting the first ordered bookmark must leave exactly one.
        BookmarkCache.getInstance().delete(bookmarks.get(0));
        assertEquals(1, BookmarkCache.getInstance().getAllOrdered().size());

        HighLightPageCache.getInstance().save(new HighLightPage(null, "/detail/index?id=7"));
        assertTrue(HighLightPageCache.getInstance().exists("/detail/index?id=7"));
        HighLightPageCache.getInstance().deleteByUrl("/detail/index?id=7");
        assertFalse(HighLightPageCache.getInstance().exists("/detail/index?id=7"));

        // The record is found again by title and author, and update must save the changed chapter
        // name under the same keys.
        NovelHistoryCache.getInstance().save(new NovelHistory("Book", "Author", "k", "Chapter 1", "1"));
        NovelHistory history = NovelHistoryCache.getInstance().find("Book", "Author");
        history.setChapterName("Chapter 2");
        NovelHistoryCache.getInstance().update(history);
        assertEquals("Chapter 2", NovelHistoryCache.getInstance().find("Book", "Author").getChapterName());

        // A baseline, since messages from other tests may already be waiting.
        long pending = CardMessageCache.getInstance().getMessageCount();
        CardMessage message = new CardMessage();
        message.setCardId("9");
        message.setCount(1);
        CardMessageCache.getInstance().saveMessage(message);
        assertEquals(pending + 1, CardMessageCache.getInstance().getMessageCount());
        // Passing every pending message to saveMessages must leave none counted, whatever the
        // baseline was.
        CardMessageCache.getInstance().saveMessages(CardMessageCache.getInstance().getPendingMessages());
        assertEquals(0, CardMessageCache.getInstance().getMessageCount());
    }
}
