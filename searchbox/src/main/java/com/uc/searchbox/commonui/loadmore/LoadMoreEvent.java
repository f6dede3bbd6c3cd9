package com.uc.searchbox.commonui.loadmore;

/**
 * A request for the next page, made by a load-more container.
 */
public interface LoadMoreEvent {
}
