package com.belvivio.android.service;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <p>
 * This class manages access to the api and the given callbacks. Each token generation starts and binds the
 * {@link PMService} and hands the transaction over to it.
 * </p>
 * 
 */
public class PMManager {
    /**
     * Only the application context is kept, so the manager never holds an Activity.
     */
    private Context context;
    private BelviVioAsyncStarter starter;

    private PMService service;
    private PMServiceConnection serviceConnection;

    /**
     * This is mainly used to store the listeners beyond the object lifetime.
     */
    private static CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<Object>();
    
    /**
     * <p>
     * Will be used to interchange data with a Service. It is static to persist beyond the lifetime of a manager.
     * </p>
     * 
     */
    private static BackgroundEntry sharedService;

    /**
     * <p>
     * This constructor requires:<br>
     * <ul>
     * <li>
     * context to access the service</li>
     * <li>
     * the starter that is called once the service is bound</li>
     * </ul>
     * </p>
     */
    private PMManager(Context context, BelviVioAsyncStarter starter) {
        if(context==null||context.getApplicationContext()==null)
        {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context.getApplicationContext();
        this.starter = starter;
    }

    /**
     * CopyOnWriteArraySet iterators are snapshots, so concurrent add/remove calls never disturb an
     * ongoing notification.
     */
    static Iterator<Object> listenerIterator() {
        return listeners.iterator();
    }

    /**
     * Adds a listener to the service which will be notified if an event occurs. The listeners are globally stored beyond
     * the lifetime of a transaction.
     * 
     * @param listener
     *            listener to be notified of the progress
     */
    public static void addListener(PMGenerateTokenListener listener) {
        // Adding the same listener twice has no effect. Listeners stay strongly referenced until
        // removed.
        listeners.add(listener);
    }

    /**
     * Removes a listener from the service which will be notified if an event occurs. The listeners are globally stored
     * beyond
     * the lifetime of a transaction.
     * 
     * @param listener
     *            listener to be removed
     */
    public static void removeListener(PMGenerateTokenListener listener) {
        listeners.remove(listener);
    }

    static BackgroundEntry getSharedService() {
        return sharedService;
    }

    /**
     * Starts the token generation for the given payment method and parameters in the {@link PMService}.
     * 
     * @param context
     *            Context being used to access the service and the application context
     * @param method
     *            Payment method that is used for the transaction in a {@link PMPaymentMethod}
     * @param params
     *            {@link PMPaymentParams} used to specify the payment parameters
     * @param mode
     *            Set this to LIVE for real transactions and TEST if you are testing
     * @param merchantPublicKey
     *            Public key of the merchant
     */
    public static void generateToken(final Context context, final PMPaymentMethod method, final PMPaymentParams params,
            final PMService.ServiceMode mode, final String merchantPublicKey) {
        // params is not checked here and reaches GenerateTokenTask as given. A null context is
        // rejected by the constructor.
        requireNotNull(method, "method");
        requireNotNull(merchantPublicKey, "merchantPublicKey");
        requireNotNull(mode, "mode");
        // Every call creates its own manager and binding. The starter runs on a new thread once
        // the service is bound.
        PMManager manager = new PMManager(context, new BelviVioAsyncStarter() {
            public void onStarted(PMService service) {
                service.startTransaction(new GenerateTokenTask(context, method, params, merchantPublicKey, mode));
            }
        });
        manager.bindToService();
    }

    /**
     * Throws RuntimeException if PMService is not declared in the manifest or the INTERNET
     * permission is missing; both checks run before anything is started.
     */
    private void bindToService() {
        
        Intent serviceIntent = new Intent(this.context, PMService.class);
        
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services.isEmpty()) {
            throw new RuntimeException("You have not declared " + PMService.class.getName()
                    + " as service in your manifest file!");
        }
        
        boolean hasInternetPermission = (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED);
        if (!hasInternetPermission) {
            throw new RuntimeException(
                    "You have not declared  <uses-permission android:name=\"android.permission.INTERNET\" /> in your manifest file!");
        }
        
        // Started before binding so the service outlives the unbind in onServiceConnected; it
        // stops itself in finishTransaction.
        this.context.startService(serviceIntent);

        // A fresh intent is built for the bind call.
        serviceIntent = new Intent(this.context, PMService.class);
        this.serviceConnection = new PMServiceConnection();
        this.context.getApplicationContext().bindService(serviceIntent, this.serviceConnection,
                Context.BIND_AUTO_CREATE);
    };

    private static void requireNotNull(Object object, String name) {
        if (object == null) {
            throw new IllegalArgumentException(name + "cannot be null.");
        }
    }

    private final class PMServiceConnection implements ServiceConnection {
        public final void onServiceConnected(ComponentName className, IBinder service) {
            // The cast to LocalBinder only works for a service in the same process.
            PMManager.this.service = ((PMService.LocalBinder) service).service;
            final PMServiceConnection connection=this;
            // onServiceConnected runs on the main thread, so handing over the task and unbinding
            // happen on a separate thread.
            new Thread(new Runnable() {
                public final void run() {
                    if (PMManager.this.service != null) {
                        PMManager.this. starter.onStarted(PMManager.this.service);
                    }
                    // Unbinding after the task is handed over is fine because the started state
                    // keeps the service alive.
                    PMManager.this.context.getApplicationContext().unbindService(connection.getOuter(). serviceConnection);
                }
            }
            ).start();
        }
        
        /**
         * Called when the service's process goes away; only the reference is cleared.
         */
        public final void onServiceDisconnected(ComponentName className) {
            this.getOuter().service = null;
        }
        
        final PMManager getOuter() {
            return PMManager.this;
        }
    }

    /**
     * Callback the manager runs once the bound service is available.
     */
    interface BelviVioAsyncStarter {
        void onStarted(PMService service);
    }
}
