package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

/**
 * Notifies the Generate Token Listener object with the generated token.
 *
 */
final class SuccessNotifier implements Runnable {
	private TokenTask task;
	private PMGenerateTokenListener listener;

	SuccessNotifier(final TokenTask task, final PMGenerateTokenListener listener) {
		this.task = task;
		this.listener = listener;
	}

	/**
	 * Passes the transaction id of the task as the token.
	 */
	public final void run() {
		this.listener.onGenerateToken(this.task.transactionId);
	}
}
