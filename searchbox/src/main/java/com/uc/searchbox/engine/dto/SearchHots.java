/*
 * Holds one hot search word. Gson fills show_word and q_word, and hot is read under its own field
 * name. check() throws IllegalArgumentException when either word is null or empty, so a bad entry
 * can be rejected after parsing. The static list check fails the same way when ListUtils.isEmpty
 * is true.
 */
package com.uc.searchbox.engine.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.uc.searchbox.baselib.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class SearchHots implements Serializable {
	private static final long serialVersionUID = -6891037331301522219L;

	@SerializedName("show_word")
	public String showWord;

	@SerializedName("q_word")
	public String qWord;

	public int hot;

	public void check() {
		checkEmptyString(showWord);
		checkEmptyString(qWord);
	}

	public static void checkEmptyString(String s) {
		if (TextUtils.isEmpty(s))
			checkFail();
	}

	public static void checkEmptyList(List s) {
		if (ListUtils.isEmpty(s))
			checkFail();
	}

	private static void checkFail() {
		throw new IllegalArgumentException("Json check failed!");
	}
}
