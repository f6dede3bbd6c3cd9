package com.alibaba.wukong.im.conversation;

/**
 * Holds the shared selection used for per-conversation row lookups.
 */
public final class ConversationDB$SQL
{
    public static final String WHERE_BY_CID = "cid=?";

    protected ConversationDB$SQL()
    {
    }
}
