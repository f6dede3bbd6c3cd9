/*
 * Reads one long, the cmtId key, from a Gson-decoded reply; the annotation repeats the field's own
 * name.
 */
package com.uc.searchbox.engine.dto.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentResponse implements Serializable {
	private static final long serialVersionUID = -1690021885818161855L;
	@SerializedName("cmtId")
	public long cmtId;
}
