/*
 * Cache that stores nothing: get returns null for every key, so each lookup is a miss, and put,
 * remove, clear and setCacheDir discard their arguments.
 */
package com.alibaba.doraemon.impl.request;

/**
 * No cache
 * 
 *
 */
public class NoCache implements Cache
{

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.impl.request.Cache#clear()
     */
    @Override
    public void clear() {
        
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.impl.request.Cache#get(java.lang.String)
     */
    @Override
    public Entry get(String key) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.impl.request.Cache#put(java.lang.String, com.alibaba.doraemon.impl.request.Cache.Entry)
     */
    @Override
    public void put(String key, Entry entry) {
    }

    /* (non-Javadoc)
     * @see com.alibaba.doraemon.impl.request.Cache#remove(java.lang.String)
     */
    @Override
    public void remove(String key) {
    }

    /**
     * No directory is needed because nothing is ever written.
     */
    @Override
    public void setCacheDir(String path) {
    }

}
