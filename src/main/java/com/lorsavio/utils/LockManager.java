package com.lorsavio.utils;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 锁管理
 * 
 * 
 */
public class LockManager {

	public static LockManager instance = new LockManager();
	/**
	 * Each id keeps its lock for the life of the manager, so equal ids always share one lock.
	 */
	public final Map locks = new HashMap();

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
