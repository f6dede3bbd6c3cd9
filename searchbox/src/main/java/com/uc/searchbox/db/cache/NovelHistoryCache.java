/*
 * Records novel reading history and looks entries up by title and author through the shared DAO
 * session. save inserts a new row each time, update inserts or replaces by the entity's key, and
 * exists and find query on the title and author pair.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.NovelHistoryDao;
import com.uc.searchbox.db.model.NovelHistory;

public class NovelHistoryCache {

  private static volatile NovelHistoryCache sInstance = null;

  private NovelHistoryDao novelHistoryDao;

  private NovelHistoryCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    novelHistoryDao = daoSession.getNovelHistoryDao();
  }

  public static NovelHistoryCache getInstance() {
    if (sInstance == null) {
      synchronized (NovelHistoryCache.class) {
        if (sInstance == null) {
          sInstance = new NovelHistoryCache();
        }
      }
    }
    return sInstance;
  }

  public void save (NovelHistory novelHistory) {
    novelHistoryDao.insert(novelHistory);
  }

  public void update (NovelHistory novelHistory) {
    novelHistoryDao.insertOrReplace(novelHistory);
  }

  public boolean exists(String title, String author) {
    de.greenrobot.dao.query.QueryBuilder<NovelHistory> b = novelHistoryDao.queryBuilder();
    b.where(NovelHistoryDao.Properties.title.eq(title), NovelHistoryDao.Properties.author.eq(author));
    return b.count() > 0l;
  }

  /**
   * Uses unique, so it expects at most one row per title and author pair. save itself does not
   * check for an existing pair first.
   */
  public NovelHistory find(String title, String author) {
    return novelHistoryDao.queryBuilder().where(NovelHistoryDao.Properties.title.eq(title), NovelHistoryDao.Properties.author.eq(author)).unique();
  }


}
