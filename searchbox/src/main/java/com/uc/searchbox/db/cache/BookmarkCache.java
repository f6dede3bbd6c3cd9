/*
 * Stores bookmarks through a DAO from the shared database session and tries to keep one row per
 * URL. save looks up stored rows by URL and overwrites a single match, delete removes a row, and
 * getAllOrdered lists rows oldest first by creation time. One lazily built instance serves all
 * callers.
 */
package com.uc.searchbox.db.cache;

import com.uc.searchbox.db.BookmarkDao;
import com.uc.searchbox.db.DaoSession;
import com.uc.searchbox.db.model.Bookmark;

import java.util.List;

public class BookmarkCache {

  private static volatile BookmarkCache sInstance = null;

  private BookmarkDao bookmarkDao;

  private BookmarkCache() {
    DaoSession daoSession = DbManager.getInstance().getDaoSession();
    bookmarkDao = daoSession.getBookmarkDao();
  }

  public static BookmarkCache getInstance() {
    if (sInstance == null) {
      synchronized (BookmarkCache.class) {
        if (sInstance == null) {
          sInstance = new BookmarkCache();
        }
      }
    }
    return sInstance;
  }

  public void save(Bookmark bookmark) {
    if (bookmark != null) {
      String url = bookmark.getUrl();
      List<Bookmark> bookmarkList = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.urlProperty.eq(url)).list();
      // Only an exact single match is overwritten, by copying its id. With zero stored rows for
      // the URL, or with two, a new row is inserted instead.
      if (!bookmarkList.isEmpty() && bookmarkList.size() == 1) {
        bookmark.setId(bookmarkList.get(0).getId());
        bookmarkDao.insertOrReplace(bookmark);
      }
      else {
        bookmarkDao.insert(bookmark);
      }
    }
  }

  public void delete(Bookmark bookmark) {
    if (bookmark != null) {
      bookmarkDao.delete(bookmark);
    }
  }

  public List<Bookmark> getAllOrdered() {
    de.greenrobot.dao.query.QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
    queryBuilder.orderAsc(BookmarkDao.Properties.createTimeProperty);
    return queryBuilder.list();
  }

}
