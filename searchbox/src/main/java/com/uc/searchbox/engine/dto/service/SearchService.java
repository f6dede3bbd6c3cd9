/*
 * A search-history row pairing a search word with a HistoryType, compared by both fields.
 */
package com.uc.searchbox.engine.dto.service;

public class SearchService {

	public String searchWord;
	
	public HistoryType historyType;
	
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof SearchService) {
			SearchService search = (SearchService) o;
			
			result = this.searchWord.equals(search.searchWord) 
					&& this.historyType.equals(search.historyType);			
		}
		return result;
	}
	
	@Override	
	public int hashCode() {
		
		int result = searchWord == null ? 0 : searchWord.hashCode();
		// Gives 31 times the word hash plus the type hash, treating null as 0.
		return 31 * result + (historyType == null ? 0 : historyType.hashCode());
	}

	public enum HistoryType{
		HISTORY,  //历史记录
		CLEAR_HISTORY,  //清除历史记录
		SEARCH;   //搜索
		
		/**
		 * Maps an ordinal to its constant, e.g. 1 gives CLEAR_HISTORY; an index outside 0 to 2
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static HistoryType get(int index){
			return HistoryType.values()[index];
		}
	}
	
}
