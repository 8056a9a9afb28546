package com.lorsavio.utils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 锁管理
 * 
 * 
 */
public class LockManager {

	public static LockManager instance = new LockManager();
	/**
	 * Weak keys let an id's lock disappear once no caller holds that key string.
	 */
	public final Map locks = new WeakHashMap();

	public static LockManager getInstance() {
		return instance;
	}

	/**
	 * synchronized makes concurrent callers with an equal id share one lock.
	 */
	public synchronized ReentrantLock getLock(String id) {
		ReentrantLock lock = (ReentrantLock) locks.get(id);
		if (lock == null) {
			lock = new ReentrantLock();
			locks.put(id, lock);
		}
		return lock;
	}
}
