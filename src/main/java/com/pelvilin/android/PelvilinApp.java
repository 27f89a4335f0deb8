/*
 * Application subclass that on startup stores a static reference to itself, installs Timber's
 * debug logging tree, builds the Dagger component and injects the preferences field from it.
 */
package com.pelvilin.android;

import android.app.Application;

import com.pelvilin.android.core.AppComponent;
import com.pelvilin.android.core.AppModule;
import com.pelvilin.android.core.DaggerAppComponent;
import com.pelvilin.android.util.PelvilinPreferences;

import javax.inject.Inject;

import timber.log.Timber;

public class PelvilinApp extends Application {

    /**
     * This is set in onCreate, so getInstance returns null before the application has been
     * created.
     */
    private static PelvilinApp instance;

    public AppComponent applicationGraph;

    @Inject
    PelvilinPreferences preferences;

    public static PelvilinApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
        applicationGraph = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        // Injection runs last, so preferences stays null until onCreate reaches this call.
        applicationGraph.inject(this);
    }
}
