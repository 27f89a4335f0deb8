package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

/**
 * Notifies the Generate Token Listener object with the error of the task.
 *
 */
final class ErrorNotifier implements Runnable {
	private TokenTask task;
	private PMGenerateTokenListener listener;

	ErrorNotifier(final TokenTask task, final PMGenerateTokenListener listener) {
		this.task = task;
		this.listener = listener;
	}

	/**
	 * Passes the error the task ended with.
	 */
	public final void run() {
		this.listener.onGenerateTokenFailed(this.task.error);
	}
}
