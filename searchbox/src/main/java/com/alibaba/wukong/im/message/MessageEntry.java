/*
 * Describes one row of the tbmsg table for the bee table layer. DBTable names the table, and each
 * DBColumn field maps to one column with its name, sort position, nullability, default value and
 * index membership. ColumnName keeps the column names as constants so other code can refer to
 * columns by name. clear() resets every field, so one entry object can be refilled for another
 * row.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = MessageEntry.TABLE_NAME)
public class MessageEntry extends BaseTableEntry {
    /**
     * Table name used by the DBTable annotation above and available to code that queries the table
     * directly.
     */
    public static final String TABLE_NAME = "tbmsg";
    
    /**
     * Each constant is the exact column name used in the matching DBColumn annotation; renaming
     * one changes the stored schema.
     */
    public static class ColumnName {
        public static final String NAME_CID = "cid";
        public static final String NAME_LOCALID = "localId";        
        public static final String NAME_MID = "mid";
        public static final String NAME_SENDERID = "senderId";
        
        public static final String NAME_TYPE = "type";
        public static final String NAME_CREATORTYPE = "creatorType";
        public static final String NAME_CREATEDAT = "createdAt";
        public static final String NAME_LASTMODIFY = "lastModify";
                
        public static final String NAME_MESSAGESTATUS = "messageStatus";        
        public static final String NAME_UNREADCOUNT = "unreadCount";
        public static final String NAME_TOTALCOUNT = "totalCount";
        
        public static final String NAME_CONTENTTYPE = "contentType";
        public static final String NAME_CONTENT = "content";
        
        public static final String NAME_TAG = "tag";
        public static final String NAME_EXTENSION = "extension";
        public static final String NAME_MEMBERTAG = "memberTag";
        public static final String NAME_MEMBEREXTENSION = "memberExtension";                
        public static final String NAME_ISREAD = "isRead";
        public static final String NAME_EXT = "ext";
        public static final String NAME_RECALL = "recall";
        public static final String NAME_SENTLOCALTIME = "sentlocaltime";
    }

    /**
     * The conversation id is required and, together with mid, belongs to the unique index
     * idx_msg_cid_mid. The same server id therefore cannot be stored twice in one conversation.
     */
    @DBColumn(name = ColumnName.NAME_CID, nullable = false,sort=1, uniqueIndexName = "idx_msg_cid_mid:1")
    public String cid;
    
    @DBColumn(name = ColumnName.NAME_LOCALID,sort=2)
    public String localId;
    
    /**
     * mid is in the unique index with cid and also in its own index idx_message_mid.
     */
    @DBColumn(name = ColumnName.NAME_MID, nullable = false,sort=3, 
            uniqueIndexName = "idx_msg_cid_mid:2",
            indexName = "idx_message_mid:1")
    public long mid;

    @DBColumn(name = ColumnName.NAME_SENDERID, nullable = false,sort=4)
    public long senderId;
    
    @DBColumn(name = ColumnName.NAME_TYPE, defaultValue = "1",sort=5)
    public int type;

    @DBColumn(name = ColumnName.NAME_CREATORTYPE, defaultValue = "1",sort=6)
    public int creatorType; 

    /**
     * Indexed by creation time through idx_msg_createdAt.
     */
    @DBColumn(name = ColumnName.NAME_CREATEDAT,
            indexName = "idx_msg_createdAt:1", nullable = false,sort=7)
    public long createdAt;
    
    @DBColumn(name = ColumnName.NAME_LASTMODIFY, nullable = false,sort=8)
    public long lastModify;
        
    @DBColumn(name = ColumnName.NAME_MESSAGESTATUS, defaultValue = "0",sort=9)
    public int messageStatus;

    @DBColumn(name = ColumnName.NAME_UNREADCOUNT, defaultValue = "0",sort=10)
    public int unreadCount;
        
    @DBColumn(name = ColumnName.NAME_TOTALCOUNT, defaultValue = "0",sort=11)
    public int totalCount;
    
    @DBColumn(name = ColumnName.NAME_CONTENTTYPE, defaultValue = "1",sort=12)
    public int contentType;
    
    @DBColumn(name = ColumnName.NAME_CONTENT,sort=13)
    public String content;
    
    @DBColumn(name = ColumnName.NAME_TAG,sort=14)
    public long tag;
    
    @DBColumn(name = ColumnName.NAME_EXTENSION,sort=15)
    public String extension;
    
    @DBColumn(name = ColumnName.NAME_MEMBERTAG,sort=16)
    public long memberTag;
    
    @DBColumn(name = ColumnName.NAME_MEMBEREXTENSION,sort=17)
    public String memberExtension;
    
    /**
     * Read state is stored as an int rather than a boolean, with column default 1.
     */
    @DBColumn(name = ColumnName.NAME_ISREAD, defaultValue = "1",sort=18)
    public int isRead;
    
    @DBColumn(name = ColumnName.NAME_EXT, sort=19)
    public String ext;
    
    @DBColumn(name = ColumnName.NAME_RECALL, defaultValue = "0",sort=20)
    public int recall;
    
    @DBColumn(name = ColumnName.NAME_SENTLOCALTIME, defaultValue = "0",sort=21)
    public long sentLocalTime;

    /**
     * Restores each field to its column default where one is declared (type, creatorType and
     * contentType to 1, isRead to 1, counters, status, recall and sentLocalTime to 0). Every other
     * number goes to 0 and every string to null.
     */
    public void clear() {
        cid = null;
        localId = null;
        mid = 0L;
        senderId = 0L;
        type = 1;
        creatorType = 1;
        createdAt = 0L;
        lastModify = 0L;
        messageStatus = 0;
        unreadCount = 0;
        totalCount = 0;
        contentType = 1;
        content = null;
        tag = 0L;
        extension = null;
        memberTag = 0L;
        memberExtension = null;
        isRead = 1;
        ext = null;
        recall = 0;
        sentLocalTime = 0L;
    }
}
