/*
 * Holds a single long that Gson reads from the cmtId key, the same id type that Comment uses for
 * cmtId.
 */
package com.uc.searchbox.lifeservice.engine.dto.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论上传返回
 *
 */
public class CommentResponse implements Serializable {

    private static final long serialVersionUID = -1690021885818161855L;

    @SerializedName("cmtId")
    public long cmtId;

}
