/*
 * Captures the full generic type ApiResponse<CommentResponse> through Gson's TypeToken, so
 * CommentAddTask can hand it to the JSON decoder.
 */
package com.uc.searchbox.engine.comment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.request.ApiResponse;
import com.uc.searchbox.engine.dto.comment.CommentResponse;

class CommentAddType extends TypeToken<ApiResponse<CommentResponse>> {
  final CommentAddTask owner;

  CommentAddType(CommentAddTask owner) { this.owner = owner;}
}
