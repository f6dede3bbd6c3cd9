/*
 * Maps one row of the tblastmsg table to public fields through the DBColumn annotations, where
 * sort fixes the column order and each column name comes from MessageEntry.ColumnName, so the
 * columns line up with the message table's. clear() puts every field back to its column default,
 * or to null or zero where none is declared, so one instance can be reused for another row.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.wukong.im.message.MessageEntry;

/**
 * The latest message of each conversation: the columns of the message table, one row per cid.
 */
@DBTable(name = "tblastmsg")
public class LastMessageEntry extends BaseTableEntry {

    /**
     * cid is not null and carries the unique index idx_lastmsg_cid, so a second entry for the same
     * conversation cannot be stored beside the first.
     */
    @DBColumn(name = MessageEntry.ColumnName.NAME_CID, nullable = false,sort=1, uniqueIndexName = "idx_lastmsg_cid:1")
    public String cid;

    @DBColumn(name = MessageEntry.ColumnName.NAME_LOCALID,sort=2)
    public String localId;

    @DBColumn(name = MessageEntry.ColumnName.NAME_MID, nullable = false,sort=3)
    public long mid;

    @DBColumn(name = MessageEntry.ColumnName.NAME_SENDERID, nullable = false,sort=4)
    public long senderId;

    @DBColumn(name = MessageEntry.ColumnName.NAME_TYPE, defaultValue = "1",sort=5)
    public int type;

    @DBColumn(name = MessageEntry.ColumnName.NAME_CREATORTYPE, defaultValue = "1",sort=6)
    public int creatorType;

    @DBColumn(name = MessageEntry.ColumnName.NAME_CREATEDAT, nullable = false,sort=7)
    public long createdAt;

    @DBColumn(name = MessageEntry.ColumnName.NAME_LASTMODIFY, nullable = false,sort=8)
    public long lastModify;

    @DBColumn(name = MessageEntry.ColumnName.NAME_MESSAGESTATUS, defaultValue = "0",sort=9)
    public int messageStatus;

    @DBColumn(name = MessageEntry.ColumnName.NAME_UNREADCOUNT, defaultValue = "0",sort=10)
    public int unreadCount;

    @DBColumn(name = MessageEntry.ColumnName.NAME_TOTALCOUNT, defaultValue = "0",sort=11)
    public int totalCount;

    @DBColumn(name = MessageEntry.ColumnName.NAME_CONTENTTYPE, defaultValue = "1",sort=12)
    public int contentType;

    @DBColumn(name = MessageEntry.ColumnName.NAME_CONTENT,sort=13)
    public String content;

    /**
     * tag and memberTag declare no defaultValue, so clear() sets them to 0.
     */
    @DBColumn(name = MessageEntry.ColumnName.NAME_TAG,sort=14)
    public long tag;

    @DBColumn(name = MessageEntry.ColumnName.NAME_EXTENSION,sort=15)
    public String extension;

    @DBColumn(name = MessageEntry.ColumnName.NAME_MEMBERTAG,sort=16)
    public long memberTag;

    @DBColumn(name = MessageEntry.ColumnName.NAME_MEMBEREXTENSION,sort=17)
    public String memberExtension;

    @DBColumn(name = MessageEntry.ColumnName.NAME_ISREAD, defaultValue = "1",sort=18)
    public int isRead;

    @DBColumn(name = MessageEntry.ColumnName.NAME_EXT, sort=19)
    public String ext;

    @DBColumn(name = MessageEntry.ColumnName.NAME_RECALL, defaultValue = "0",sort=20)
    public int recall;

    @DBColumn(name = MessageEntry.ColumnName.NAME_SENTLOCALTIME, defaultValue = "0",sort=21)
    public long sentLocalTime;

    /**
     * Resets each field in place and returns nothing; fields with a declared defaultValue get that
     * value, others get null or zero.
     */
    public void clear() {
        cid = null;
        localId = null;
        mid = 0L;
        senderId = 0L;
        // type, creatorType and contentType go back to 1 rather than 0, matching their
        // defaultValue of "1".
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
        // isRead resets to 1 while unreadCount resets to 0, again following the column defaults.
        isRead = 1;
        ext = null;
        recall = 0;
        sentLocalTime = 0L;
    }
}
