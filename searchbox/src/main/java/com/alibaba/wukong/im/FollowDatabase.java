/*
 * Reads and writes follow relations in the tbfollow table through DBManager, using the database
 * names supplied by IMDatabase. Queries map each cursor row to a FollowItem with fromCursor.
 * Status queries return pages with the newest rows first. bulkMerge replaces a batch of items
 * inside one transaction, using fillValues. Read methods return null when no readable database
 * name is available.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.wukong.im.base.IMDatabase;

import java.util.ArrayList;
import java.util.List;

public class FollowDatabase extends IMDatabase {
    private static final String TAG = FollowDatabase.class.getSimpleName();

    public FollowDatabase() {
    }

    /**
     * Reads by position and skips column 0. Columns 1 to 4 of the projection must hold the open
     * id, status, tag and last-modified time, in that order.
     */
    public static FollowItem fromCursor(Cursor c) {
        FollowItem item = new FollowItem();
        item.mOpenId = c.getLong(1);
        item.status = Follow.FollowStatus.fromValue(c.getLong(2));
        item.mTag = c.getLong(3);
        item.mLastModify = c.getLong(4);
        return item;
    }

    /**
     * The groupby argument is used as the row count of the page.
     */
    protected List<FollowItem> queryFollowing(int offset, int groupby) {
    	return queryByStatus(offset, groupby, Follow.FollowStatus.FOLLOWING.getStatus());
    }

    protected List<FollowItem> queryFollowers(int offset, int groupby) {
    	return queryByStatus(offset, groupby, Follow.FollowStatus.FOLLOWER.getStatus());
    }

    /**
     * Passes BOTHWAY_FOLLOW as the status, so both placeholders of the status filter hold the same
     * value.
     */
    protected List<FollowItem> queryBothWay(int offset, int groupby) {
    	return queryByStatus(offset, groupby, Follow.FollowStatus.BOTHWAY_FOLLOW.getStatus());
    }

    protected FollowItem queryByOpenId(long openId) {
        FollowItem item = null;
        String dbName = getReadableDatabase();
        if (dbName != null) {
            Cursor cursor = DBManager.getInstance().query(
            		dbName,
            		FollowEntry.class,
            		"tbfollow",
                    DatabaseUtils.getColumnNames(FollowEntry.class),
                    "openId=?",
                    new String[]{Long.toString(openId)},
                    null,
                    "0,1"
            );
            if (cursor != null) {
            	try {
            		if (cursor.moveToNext()) {
                        item = fromCursor(cursor);
    	            }
    			} finally {
    				cursor.close();
    			}
            }
        }
        return item;
    }
    /**
     * Matches rows whose status is the given one or BOTHWAY_FOLLOW, so following and follower
     * pages also include two-way relations, ordered by lastModify descending.
     */
    private List<FollowItem> queryByStatus(long offset, int count, long status) {
    	
        List<FollowItem> items = null;
        String dbName = getReadableDatabase();
        if (dbName != null) {
            // A non-positive count falls back to 50 rows: offset 20 with count 0 gives the limit
            // 20, 50.
            if (count <= 0) {
                count = 50;
            }
            
            // limit
            String limit = offset + ", " + count;
            
            // query database
            Cursor cursor = DBManager.getInstance().query(
            		dbName,
            		FollowEntry.class,
            		"tbfollow",
                    DatabaseUtils.getColumnNames(FollowEntry.class),
                    "status=? or status=?",
                    new String[]{Long.toString(status), Long.toString(Follow.FollowStatus.BOTHWAY_FOLLOW.getStatus())},
                    "lastModify DESC",// ORDER BY lastModify DESC
                    limit
            );
    
            if (cursor != null) {
                try {
                    // The list is created only once a cursor exists, so callers get null when the
                    // query returns no cursor and an empty list when no rows match.
                    items = new ArrayList<FollowItem>();
                    while (cursor.moveToNext()) {
                		FollowItem item = fromCursor(cursor);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return items;
    }

    /**
     * Returns how many replace calls returned an id above 0. Null items are skipped and not
     * counted.
     */
    public int bulkMerge(List<FollowItem> follows) {
        int nTotal = 0;

    	String dbName = getWritableDatabase();
        if (dbName != null && follows != null && !follows.isEmpty()) {
            DBManager.getInstance().beginTransaction(dbName);
            try {
                // One ContentValues object is reused for every item and cleared after each
                // replace, so no field carries over to the next item.
                ContentValues values = new ContentValues();
                for (FollowItem follow : follows) {
                    // map to content values
                	if (null != follow) {
                        fillValues(follow, values);
                        // replace
                        long id = DBManager.getInstance().replace(dbName, FollowEntry.class, "tbfollow", values);
                        if (id > 0) {
                        	++nTotal;
                        }
                        values.clear();
                	}
                }
                // Reached only when no exception was thrown. Otherwise the transaction ends
                // without being marked successful and the count is reset to 0.
                DBManager.getInstance().setTransactionSuccessful(dbName);
            } catch (Exception e) {
                nTotal = 0;
                Log.e(TAG, "bulkMerge error " + e.getMessage());
            } finally {
                DBManager.getInstance().endTransaction(dbName);
            }
        }
        return nTotal;
	}
    private void fillValues(FollowItem follow, ContentValues values) {
    	if (null != follow) {
            values.put("openId", follow.getOpenId());
            // Stores the status enum as its numeric status, the same form queryByStatus filters
            // on.
            values.put("status", Long.valueOf(follow.status.getStatus()));
            values.put("tag", follow.getTag());
            values.put("lastModify", follow.getLastModify());
    	}
    	
    }
}
