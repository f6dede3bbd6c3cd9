/*
 * A comment node whose replies are further Comment objects in replyList, so a thread forms a tree.
 * Each node carries its own id, time, author, score and text.
 */
package com.uc.searchbox.engine.dto.comment;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    private static final long serialVersionUID = 5615571757794108797L;

    public ArrayList<Comment> replyList;

    public long cmtId;
    public long createTime;
    public String userLogo;
    public long userId;
    public float score;
    public String content;
    public String displayName;
}
