package com.belvivio.android.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * Service that runs the transactions started by the {@link PMManager} on background threads. It is started and
 * bound by the manager and stops itself once no unfinished transaction remains.
 * </p>
 * 
 */
public class PMService extends Service {
	private LocalBinder binder = new LocalBinder(this);
	/**
	 * Every add, remove and iteration also holds transactionLock, so the loop in finishTransaction
	 * never runs alongside a change.
	 */
	private Collection<BackgroundTask<?>> activeTransactions = Collections
			.synchronizedList(new ArrayList<BackgroundTask<?>>());
	private ReentrantLock transactionLock = new ReentrantLock();
	private boolean foreground;
	private NotificationBuilder notificationBuilder;

	/**
	 * Read once in onCreate; changes take effect only when the service is next created.
	 */
	static boolean foregroundEnabled;
	static NotificationBuilder foregroundBuilder;
	static volatile boolean running;

	public enum ServiceMode {
		LIVE, TEST
	};
	
	/**
	 * If a foreground service is enabled, {@link #getForegroundNotification()} is called when the service is created
	 * and the notification will be used to make the service a foreground service.
	 */
	public interface NotificationBuilder {
		Notification getForegroundNotification();
	}

	/**
	 * Called by the system on service creation
	 */
	public void onCreate() {

		super.onCreate();

		foreground = foregroundEnabled;
		notificationBuilder = foregroundBuilder;

		// A failing or null builder still gets a foreground notification, from the fallback below.
		if (foreground) {
			Notification notification = null;
			if (notificationBuilder != null) {
				try {
					notification = notificationBuilder
							.getForegroundNotification();
				} catch (Exception e) {
					// fallback to dummy notification...
				}
			}

			if (notification == null) {
				// Fallback notification with a platform icon, as startForeground needs a valid small
				// icon; FLAG_NO_CLEAR keeps the user from dismissing it.
				notification = new Notification(
						android.R.drawable.stat_sys_upload,
						"BelviVio Transaction Service",
						System.currentTimeMillis());

				notification.flags |= Notification.FLAG_NO_CLEAR;
			}

			// startForeground rejects id 0; the same id applies to every instance of this service.
			this.startForeground(1893, notification);
		}

	}

	/**
	 * Gets called by the system when the service will be bound
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	/**
	 * Called by the {@link PMManager} to start a new transaction.
	 * 
	 * @param task
	 *            {@link BackgroundTask} with parameters of the transaction
	 */
	final void startTransaction(BackgroundTask<?> task) {
		// The lock is held only while adding; the task thread is started outside it.
		this.transactionLock.lock();
		try {
			this.activeTransactions.add(task);
		} finally {
			this.transactionLock.unlock();
		}

		// The fields are assigned before Thread.start, so the task sees them when it runs.
		task.service = this;
		task.thread = new Thread(task);
		task.thread.start();
	}

	/**
	 * Removes the {@link BackgroundTask} from the {@link PMService#activeTransactions} collection of this service and
	 * stops the service in case no unfinished transaction is left.
	 * 
	 * @param task
	 *            has to be running by the service
	 */
	final void finishTransaction(BackgroundTask<?> task) {
		// Removes the task, then returns early while any remaining task is unfinished.
		this.transactionLock.lock();
		try {
			this.activeTransactions.remove(task);
		} finally {
			this.transactionLock.unlock();
		}

		this.transactionLock.lock();
		try {
			for (BackgroundTask<?> remaining : this.activeTransactions) {
				if (!remaining.finished)
					return;
			}
		} finally {
			this.transactionLock.unlock();
		}

		// The foreground notification is removed before stopping.
		if (this.foreground) {
			this.stopForeground(true);
		}

		// The service stays alive until bound clients have unbound.
		this.stopSelf();
	}

	/**
	 * Local binder for intra app binding
	 */
	static final class LocalBinder extends Binder {
		final PMService service;

		public LocalBinder(PMService service) {
			super();

			this.service = service;
		}
	}
}
