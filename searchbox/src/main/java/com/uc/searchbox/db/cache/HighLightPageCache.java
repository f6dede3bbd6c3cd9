/*
 * Tracks highlight-page rows by URL: save adds a row, deleteByUrl removes every row with that URL,
 * and exists counts the matches. All three use one DAO from the shared DbManager session.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.HighLightPageDao;
import com.uc.searchbox.db.model.HighLightPage;

/**
 * Records which URLs have a highlight page.
 */
public class HighLightPageCache {

  private static volatile HighLightPageCache sInstance = null;

  private HighLightPageDao highLightPageDao;

  /**
   * Getting the session here means the first getInstance call opens the database if it is not yet
   * open.
   */
  private HighLightPageCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    highLightPageDao = daoSession.getHighLightPageDao();
  }

  public static HighLightPageCache getInstance() {
    if (sInstance == null) {
      synchronized (HighLightPageCache.class) {
        if (sInstance == null) {
          sInstance = new HighLightPageCache();
        }
      }
    }
    return sInstance;
  }

  /**
   * A null page is ignored.
   */
  public void save (HighLightPage page) {
    if (page != null) {
      highLightPageDao.insert(page);
    }
  }

  public void deleteByUrl(String url) {
    // The delete runs directly in SQL, and entities already loaded through the session stay in its
    // cache.
    highLightPageDao.queryBuilder().
        where(HighLightPageDao.Properties.url.eq(url)).buildDelete().executeDeleteWithoutDetachingEntities();
  }

  public boolean exists(String url) {
    de.greenrobot.dao.query.QueryBuilder<HighLightPage> queryBuilder = highLightPageDao.queryBuilder();
    queryBuilder.where(HighLightPageDao.Properties.url.eq(url));
    // Any value above zero from the URL-filtered query counts as present.
    return queryBuilder.count() > 0l;
  }

}
