/*
 * Plain, non-Serializable holder for a comment's text, integer score, author details and picture
 * links.
 */
package com.uc.searchbox.engine.dto.comment;

import java.util.List;

public class CommentSubmission {
    public String id;
    public String displayName;
    public String userLogo;
    public List<String> picList;
    public String content;
    public int score;
}
