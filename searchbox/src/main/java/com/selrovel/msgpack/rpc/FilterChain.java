/*
 * Holds two ordered filter lists that the RPC proxy runs around payload encoding, one before and
 * one after, each in insertion order.
 */
package com.selrovel.msgpack.rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter Chaining
 */
public class FilterChain {
    private List<Filter> beforeFilters = new ArrayList<Filter>();
    private List<Filter> afterFilters = new ArrayList<Filter>();
    public synchronized void addBeforeFilter(Filter filter) {
        beforeFilters.add(filter);
    }

    public synchronized void addAfterFilter(Filter filter) {
        afterFilters.add(filter);
    }
    /**
     * Every filter receives the same context and may replace its request builder.
     */
    public void runBeforeFilters(Context context){
    	for(Filter filter:beforeFilters){
    		filter.filter(context);
    	}
    }
    public void runAfterFilters(Context context){
    	for(Filter filter:afterFilters){
    		filter.filter(context);
    	}
    }
    
}
