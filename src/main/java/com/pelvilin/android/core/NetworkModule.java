/*
 * Creates the network-facing objects: two cookie jars, the session-aware OkHttpClient, the
 * PatientApi and SignicatAPI Retrofit clients, Picasso, and small device helpers. Each method
 * constructs a new object on every call; the component's @Singleton handling is what makes one
 * shared instance. In the API chain, the jar and preferences go into the OkHttpClient, and that
 * client with Gson goes into PatientApi. SignicatAPI builds a separate client of its own.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvilin.android.R;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.auth.SignicatCookieJar;
import com.pelvilin.android.util.image.ImgixRequestTransformer;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.networking.RxErrorHandlingCallAdapterFactory;
import com.pelvilin.android.util.networking.SessionInterceptor;
import com.pelvilin.android.util.ui.Keyboard;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network side of the graph: the API clients, their HTTP clients and cookie jars, and the
 * device helpers built on the application context. Both base URLs are settings (resources).
 */
@Module
public class NetworkModule {

    @Provides @Singleton
    PelvilinCookieJar providePelvilinCookieJar() {
        return new PelvilinCookieJar();
    }

    @Provides @Singleton
    SignicatCookieJar provideSignicatCookieJar() {
        return new SignicatCookieJar();
    }

    /**
     * The name qualifies this binding, and PatientApi requests the client by the same name.
     */
    @Provides @Singleton @Named("pelvilinOkHttpClient")
    OkHttpClient provideOkHttpClient(PelvilinPreferences preferences, AnalyticsManager analyticsManager, PelvilinCookieJar cookieJar) {
        // Only this client carries the SessionInterceptor; the Signicat client below has none.
        return new OkHttpClient.Builder()
                .addInterceptor(new SessionInterceptor(preferences, analyticsManager))
                .cookieJar(cookieJar)
                .build();
    }

    @Provides @Singleton
    PatientApi providePatientApi(@Named("pelvilinOkHttpClient") OkHttpClient client, Gson gson, PelvilinPreferences preferences, AnalyticsManager analyticsManager) {
        // The base URL is read from preferences once, when the singleton is built, so a later
        // change in preferences does not reach this Retrofit. Retrofit rejects a base URL whose
        // path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(preferences.getApiBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
        return new PatientApi(retrofit, analyticsManager);
    }

    @Provides @Singleton
    SignicatAPI provideSignicatAPI(Context context, SignicatCookieJar cookieJar, Gson gson) {
        // Uses a string resource as the base URL and a dedicated OkHttpClient holding only the
        // Signicat jar, so neither the session interceptor nor the API jar takes part in these
        // calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.signicat_base_url))
                .client(new OkHttpClient.Builder().cookieJar(cookieJar).build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
        return new SignicatAPI(retrofit);
    }

    @Provides @Singleton
    Picasso providePicasso(Context context) {
        // Every image request passes through ImgixRequestTransformer before Picasso loads it.
        return new Picasso.Builder(context)
                .requestTransformer(new ImgixRequestTransformer())
                .build();
    }

    @Provides @Singleton
    Device provideDevice(Context context) {
        return new Device(context);
    }

    @Provides @Singleton
    Keyboard provideKeyboard() {
        return new Keyboard();
    }

    @Provides @Singleton
    InternetConnectionUtil provideInternetConnectionUtil(Context context) {
        return new InternetConnectionUtil(context);
    }

    @Provides @Singleton
    GcmRegistrationService provideGcmRegistrationService() {
        return new GcmRegistrationService();
    }
}
