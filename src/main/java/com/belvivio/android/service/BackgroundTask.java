package com.belvivio.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

/*
 * BackgroundTask represents a unit of work that is implemented as a runnable non-blocking task.
 * For example, an implementation class should implement the "execute" function as follows:
 *
 *    protected void execute() throws PMError {
 *        // Does some work and returns results.
 *    }
 *
 * Results should be then used by the implemented subclass ("createCallback" might be of
 * help here).
 *
 * Some work might depend on an initialized (or running) service. To check if the service
 * is running the ImplementingClass needs to "override" the method:
 *
 *    protected boolean needsInit() { return true; }
 *
 * Validation should call "validateParam" when needed, which fails for a missing (null)
 * parameter.
 *
 * Responses should be returned as runnable implementations (through *createCallback*). These
 *  runnable implementations would then be posted to the main handler queue for execution,
 * and will run on the main thread of the application. Implementations could then choose what
 * exactly to do with the response.
 */
abstract class BackgroundTask<T> implements Runnable {
    /**
     * Set by execute or by the notification step. createCallback chooses success or failure from
     * it, so null means success.
     */
    protected PMError error;
    /**
     * Volatile because it is written on the worker thread and may be read from other threads.
     */
    volatile boolean finished;
    Thread thread;
    PMService service;
    private Handler handler;
    private Context appContext;

    /**
     * Instantiates a new runnable background task with a valid application
     * context.
     *
     * @param ctx
     *            the application context
     */
    public BackgroundTask(final Context ctx) {
        // Only the application context is kept, so a task never holds on to a shorter-lived
        // context.
        this.appContext = ctx.getApplicationContext();
        // Callbacks for plain listeners are posted here, so they run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /*
     * BackgroundTask implements Runnable. BackgroundTask.run() will execute the impl class
     * runnable method and then notify the service and listeners accordingly with any error or
     * results).
     */
    public final void run() {
        this.finished = false;

        // Tasks that do not need init always execute. The others fail with NOT_INIT, without
        // executing, while the service is not running.
        if (!this.needsInit() || PMService.running) {
            try {
                this.execute();
            } catch (PMError ex) {
                this.error = ex;
            }
        } else {
            this.error = new PMError(PMError.Type.NOT_INIT);
        }

        // Notify service directly if it has been setup to listen for responses.
        try {
            // The shared listener is called synchronously on this worker thread while holding its
            // lock. This happens before any main-thread listener is posted.
            final BackgroundEntry entry = PMManager.getSharedService();
            if (entry != null && entry.getListener() != null) {
                try {
                    entry.getLock().lock();
                    // The (T) cast is unchecked. A listener of the wrong type fails inside
                    // createCallback, and that failure becomes an INTERNAL error stored in error.
                    this.createCallback((T) entry.getListener()).run();
                } catch (ClassCastException ex) {
                    throw new PMError(PMError.Type.INTERNAL, "Internal error #3");
                } catch (RuntimeException ex) {
                    // Make sure the transaction has a chance to finish.
                    this.finished = true;
                    // On a RuntimeException the transaction is finished here and the exception is
                    // rethrown, so the main-thread notification below never runs for this task.
                    this.service.finishTransaction(this);
                    throw ex;
                } finally {
                    // Even if callback implementation throws an (uncaught) exception, we
                    // still need to release the mutex.
                    entry.getLock().unlock();
                }
            }
        } catch (PMError ex) {
            this.error = ex;
        }

        /*
         * Notify any listeners and route responses back on the main thread. Listeners that
         * do not fit the listener type of the implementation class are skipped.
         */
        final Iterator<Object> it = PMManager.listenerIterator();
        // Callbacks are built after the shared-listener step, so error may now hold an internal
        // error from that step.
        while (it.hasNext()) {
            try {
                // The ClassCastException comes from the implementation's own cast, for example
                // TokenTask's cast to PMGenerateTokenListener. A null callback means there is
                // nothing to deliver to that listener.
                final Runnable callback = this.createCallback((T) it.next());
                if (callback != null) {
                    this.handler.post(callback);
                }
            } catch (ClassCastException ex) {
                // Listener of another type, skip it.
            }
        }

        // Finally, notify the service that we are finished.
        this.finished = true;
        // Must stay the last step. finishTransaction receives the task with finished already true.
        this.service.finishTransaction(this);
    }

    /**
     * validates.
     *
     * @param param
     * @param name
     * @throws PMError
     */
    public void validateParam(final Object param, final String name) throws PMError {
        /*
         * Throw an exception if the param is null.
         */
        if (param == null) {
            // The message is "Invalid " plus the name, for example "Invalid PaymentMethod".
            throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid " + name);
        }
    }

    /**
     * Returns true if the implementing class needs service initialization.
     */
    protected abstract boolean needsInit();

    /**
     * Does the actual work implemented by the derived class. Note at this level we really do not
     * need to return anything. The derived class is responsible for "handling" responses (by
     * implementing a proper createCallback and returning an appropriate response handler runnable
     * implementation).
     *
     * @throws PMError
     *             the pM error
     */
    protected abstract void execute() throws PMError;

    /**
     * Creates a callback.
     *
     * @param listener
     *            the listener
     * @return the runnable
     */
    protected abstract Runnable createCallback(final T listener);
}
