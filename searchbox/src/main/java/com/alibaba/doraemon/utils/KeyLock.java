/*
 * Gives per-key mutual exclusion that the same thread may re-enter: a ConcurrentMap holds the
 * newest Semaphore for each key, so lockers form a queue, and a thread-local map counts each
 * thread's nested holds.
 */
package com.alibaba.doraemon.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

public class KeyLock<K> {
	static class LockInfo {
		final Semaphore current;
		int lockCount;

		LockInfo(Semaphore current) {
			this.current = current;
			this.lockCount = 1;
		}
	}
	
	private final ConcurrentMap<K, Semaphore> map = new ConcurrentHashMap<K, Semaphore>();
	private final ThreadLocal<Map<K, LockInfo>> local = new ThreadLocal<Map<K, LockInfo>>() {
		@Override
		protected Map<K, LockInfo> initialValue() {
			return new HashMap<K, LockInfo>();
		}
	};

	public KeyLock() {
	}

	public void lock(K key) {
		if(key == null){
			return ;
		}
		LockInfo info = this.local.get().get(key);
		if (info == null) {
			Semaphore current = new Semaphore(1);
			// Take our own permit before publishing it, so the next locker that finds it in the
			// map blocks until we release; then wait on whoever was there before.
			current.acquireUninterruptibly();
			Semaphore previous = map.put(key, current);
			if (previous != null) {
				previous.acquireUninterruptibly();
			}
			this.local.get().put(key, new LockInfo(current));
		} else {
			info.lockCount++;
		}
	}
	
	public void unlock(K key) {
		if(key == null){
			return ;
		}
		LockInfo info = this.local.get().get(key);
		if (info != null) {
			info.lockCount--;
			if (info.lockCount == 0) {
				info.current.release();
				// Removes the entry only if no later locker has replaced it with its own
				// semaphore.
				map.remove(key, info.current);
				this.local.get().remove(key);
			}
		}
	}
	
	public void lock(K[] keys) {
		if(keys == null){
			return ;
		}
		for(K key : keys){
			this.lock(key);
		}
	}
	
	public void unlock(K[] keys) {
		if(keys == null){
			return ;
		}
		for(K key : keys){
			this.unlock(key);
		}
	}
	
}
