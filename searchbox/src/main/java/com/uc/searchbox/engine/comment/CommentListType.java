/*
 * Subclasses Gson's TypeToken so the nested generic type ApiResponse<PageListDto<Comment>>
 * survives erasure and can be returned from CommentListTask.getResponseType.
 */
package com.uc.searchbox.engine.comment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.comment.Comment;

class CommentListType extends TypeToken<ApiResponse<PageListDto<Comment>>> {
  final CommentListTask owner;

  CommentListType(CommentListTask owner) {
    this.owner = owner;
  }
}
