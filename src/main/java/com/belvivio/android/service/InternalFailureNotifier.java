package com.belvivio.android.service;

import com.belvivio.android.listener.PMGenerateTokenListener;

/**
 * Notifies the Generate Token Listener object with a generic (internal) error response.
 *
 */
final class InternalFailureNotifier implements Runnable {
	private PMGenerateTokenListener listener;

	/**
	 * The task argument is not kept; only the listener is used.
	 */
	InternalFailureNotifier(final TokenTask task, final PMGenerateTokenListener listener) {
		this.listener = listener;
	}

	/**
	 * Always reports INTERNAL with "Internal error #5", whatever state the task is in.
	 */
	public final void run() {
		this.listener.onGenerateTokenFailed(new PMError(PMError.Type.INTERNAL, "Internal error #5"));
	}
}
