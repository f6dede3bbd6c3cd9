/*
 * A Serializable comment whose replyList holds further Comment objects, so replies nest as a tree
 * of the same type; replyList stays null until set.
 */
package com.uc.searchbox.lifeservice.engine.dto.comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条评论
 *
 */
public class Comment implements Serializable{

	private static final long serialVersionUID = 5615571757794108797L;

	public long cmtId;

	public long createTime;

	public String content;
	
	public String userLogo;

	public String displayName;

	public float score;

	public long userId;
	
	public ArrayList<Comment> replyList;

	
}
