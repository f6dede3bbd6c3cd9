/*
 * Maps one row of the tbconversation table to public fields, one field per column, through
 * DBColumn annotations on a BaseTableEntry subclass. cid is the only column declared non-nullable
 * and the only one with a unique index, so the table holds at most one row per conversation id.
 * clear() resets every field to null or zero so that one entry object can be refilled for another
 * row.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of the conversation table; ConversationDB reads the columns by position, in sort order.
 */
@DBTable(name = "tbconversation")
public class ConversationDBEntry extends BaseTableEntry {

    /**
     * Sort values run from 1 to 25 without gaps. Because columns are read by position, a new
     * column should take the next free number, and renumbering an existing one shifts what is read
     * into each field. A second row with the same cid breaks the idx_conv_cid unique index.
     */
    @DBColumn(name = "cid", sort = 1, nullable = false, uniqueIndexName = "idx_conv_cid:1")
    public String cid;

    @DBColumn(name = "tag", sort = 2)
    public long tag;

    @DBColumn(name = "type", sort = 3)
    public int type;

    @DBColumn(name = "title", sort = 4)
    public String title;

    @DBColumn(name = "lastMid", sort = 5)
    public long lastMid;

    @DBColumn(name = "icon", sort = 6)
    public String icon;

    @DBColumn(name = "unreadCount", sort = 7)
    public int unreadCount;

    @DBColumn(name = "draftContent", sort = 8)
    public String draftContent;

    @DBColumn(name = "status", sort = 9)
    public int status;

    @DBColumn(name = "memberCount", sort = 10)
    public int memberCount;

    @DBColumn(name = "ext", sort = 11)
    public String ext;

    @DBColumn(name = "memberExt", sort = 12)
    public String memberExt;

    @DBColumn(name = "createAt", sort = 13)
    public long createAt;

    @DBColumn(name = "isNotification", sort = 14)
    public int isNotification;

    @DBColumn(name = "atStatus", sort = 15)
    public int atStatus;

    @DBColumn(name = "desc", sort = 16)
    public String desc;

    @DBColumn(name = "top", sort = 17)
    public long top;

    @DBColumn(name = "lastModify", sort = 18)
    public long lastModify;

    @DBColumn(name = "notificationSound", sort = 19)
    public String notificationSound;

    @DBColumn(name = "authority", sort = 20)
    public int authority;

    @DBColumn(name = "members", sort = 21)
    public String members;

    @DBColumn(name = "memberLimit", sort = 22)
    public int memberLimit;

    @DBColumn(name = "category", sort = 23)
    public int category;

    @DBColumn(name = "extInfo", sort = 24)
    public String extInfo;

    @DBColumn(name = "ownerId", sort = 25)
    public long ownerId;

    /**
     * All 25 columns are reset here. A column added above must also be reset here, or a reused
     * entry keeps the previous row's value for it.
     */
    public void clear() {
        cid = null;
        tag = 0;
        type = 0;
        title = null;
        lastMid = 0;
        icon = null;
        unreadCount = 0;
        draftContent = null;
        status = 0;
        memberCount = 0;
        ext = null;
        memberExt = null;
        createAt = 0;
        isNotification = 0;
        atStatus = 0;
        desc = null;
        top = 0;
        lastModify = 0;
        notificationSound = null;
        authority = 0;
        members = null;
        memberLimit = 0;
        category = 0;
        extInfo = null;
        ownerId = 0;
    }
}
