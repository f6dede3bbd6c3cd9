/*
 * Holds one DAO per entity table for a single session. The constructor gives each DAO its own copy
 * of the master's config with the chosen identity scope. It then registers every DAO under its
 * entity class, so the base session can route generic calls such as insert(entity) to the right
 * DAO. The getters return these same instances for the session's lifetime.
 */
package com.uc.searchbox.db;

import android.database.sqlite.SQLiteDatabase;

import com.uc.searchbox.db.model.Bookmark;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.CardMessage;
import com.uc.searchbox.db.model.HighLightPage;
import com.uc.searchbox.db.model.NovelHistory;
import com.uc.searchbox.db.model.PushMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final CardDao cardDao;
    private final BookmarkDao bookmarkDao;
    private final HighLightPageDao highLightPageDao;
    private final CardMessageDao cardMessageDao;
    private final PushMessageDao pushMessageDao;
    private final NovelHistoryDao novelHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        cardDao = new CardDao(config(daoConfigMap, CardDao.class, type), this);
        bookmarkDao = new BookmarkDao(config(daoConfigMap, BookmarkDao.class, type), this);
        highLightPageDao = new HighLightPageDao(config(daoConfigMap, HighLightPageDao.class, type), this);
        cardMessageDao = new CardMessageDao(config(daoConfigMap, CardMessageDao.class, type), this);
        pushMessageDao = new PushMessageDao(config(daoConfigMap, PushMessageDao.class, type), this);
        novelHistoryDao = new NovelHistoryDao(config(daoConfigMap, NovelHistoryDao.class, type), this);
        // The entity class is the lookup key, so registering a DAO under the wrong class would
        // send that entity's operations to the wrong table.
        registerDao(Card.class, cardDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(HighLightPage.class, highLightPageDao);
        registerDao(CardMessage.class, cardMessageDao);
        registerDao(PushMessage.class, pushMessageDao);
        registerDao(NovelHistory.class, novelHistoryDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone leaves the master's shared config untouched, so sessions with different
        // identity scopes do not share one cache. A class never registered in DaoMaster gives null
        // from get, and clone then throws NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CardDao getCardDao() {
        return cardDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public HighLightPageDao getHighLightPageDao() {
        return highLightPageDao;
    }

    public CardMessageDao getCardMessageDao() {
        return cardMessageDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

    public NovelHistoryDao getNovelHistoryDao() {
        return novelHistoryDao;
    }
}
