/*
 * One suggestion row with a display word and a search word. Its type starts as HISTORY until it is
 * set.
 */
package com.uc.searchbox.engine.dto;

import java.io.Serializable;

public class SearchSuggests implements Serializable {
	private static final long serialVersionUID = 2639127315423897331L;
	public String showWord;
	public String searchWord;
	public SuggestType type = SuggestType.HISTORY;

	public static enum SuggestType {
		HISTORY, SUGGEST, CLIPBOARD, CLEAR_HISTORY;
		/**
		 * Maps an ordinal back to its constant: 0 to 3 give HISTORY, SUGGEST, CLIPBOARD and
		 * CLEAR_HISTORY, and any other value throws ArrayIndexOutOfBoundsException. Reordering the
		 * constants changes what each int maps to.
		 */
		public static SuggestType get(int type) {
			return values()[type];
		}
	};
}
