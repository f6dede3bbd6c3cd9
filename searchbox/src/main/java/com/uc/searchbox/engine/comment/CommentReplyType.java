/*
 * Captures ApiResponse<Comment> as a runtime Type through Gson's TypeToken, for CommentReplyTask's
 * decoder.
 */
package com.uc.searchbox.engine.comment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.comment.Comment;

class CommentReplyType extends TypeToken<ApiResponse<Comment>> {
  final CommentReplyTask owner;

  CommentReplyType(CommentReplyTask owner) {
    this.owner = owner;
  }
}
