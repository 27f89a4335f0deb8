/*
 * Pairs a background listener with the reentrant lock that BackgroundTask.run holds while calling
 * back that listener; neither field is set here.
 */
package com.belvivio.android.service;

import com.belvivio.android.listener.PMBackgroundListener;

import java.util.concurrent.locks.ReentrantLock;

public class BackgroundEntry {
	public PMBackgroundListener listener;
	public ReentrantLock lock;

	/**
	 * @return the listener
	 */
	public PMBackgroundListener getListener() {
		return this.listener;
	}

	/**
	 * @return the lock
	 */
	public ReentrantLock getLock() {
		return this.lock;
	}
}
