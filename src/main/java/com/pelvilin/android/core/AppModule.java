/*
 * Supplies the app's shared objects for injection, and every binding except Context is @Singleton,
 * so each is built once per component. Providers depend on each other through parameters rather
 * than direct calls, so the injector resolves them in order: Gson before PelvilinPreferences,
 * which then feeds CryptoManager and DeviceTokenStorage; UserSession feeds EventManager;
 * PhoneNumberUtil feeds ValidationUtils. The single PelvilinApp passed to the constructor backs
 * both the PelvilinApp and Context bindings.
 */
package com.pelvilin.android.core;

import android.content.Context;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.gcm.DeviceTokenStorage;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.datetime.DateTimeAdapter;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.PelviLinAdapterFactory;
import com.pelvilin.android.util.security.CryptoManager;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.TabletUtil;
import com.pelvilin.android.util.validators.ValidationUtils;

import dagger.Module;
import dagger.Provides;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Singleton;

import org.joda.time.DateTime;

@Module
public class AppModule {

    /**
     * Kept for the module's lifetime. Every context-based provider here reads it, either directly
     * or through the Context binding.
     */
    private PelvilinApp appContext;


    public AppModule(PelvilinApp app) {
        this.appContext = app;
    }

    @Provides @Singleton
    PelvilinApp provideApplication() {
        return appContext;
    }

    /**
     * Left unscoped, but it returns the same stored application on each call, so no new object is
     * created.
     */
    @Provides
    Context provideAppContext() {
        return appContext;
    }

    @Provides @Singleton
    AnalyticsManager provideAnalyticsManager(PelvilinApp app) {
        return new AnalyticsManager(app);
    }

    @Provides @Singleton
    FragmentHelper provideFragmentHelper() {
        // Uses the stored field rather than a Context parameter, so this provider does not go
        // through the Context binding.
        return new FragmentHelper(appContext);
    }

    @Provides @Singleton
    Typeface provideTypeface() {
        // Looks the font up by the asset path Roboto-Medium.ttf, so renaming or moving that file
        // breaks this binding.
        return Typeface.createFromAsset(appContext.getAssets(),"Roboto-Medium.ttf");
    }

    @Provides @Singleton
    TabletUtil provideTabletUtil(Context ctx) {
        return new TabletUtil(ctx);
    }

    @Provides @Singleton
    AnimationUtil provideAnimationUtil(Context context) {
        return new AnimationUtil(context);
    }

    @Provides @Singleton
    PelvilinPreferences providePreferences(Context context, Gson gson) {
        return new PelvilinPreferences(context, gson);
    }

    @Provides @Singleton
    DeviceTokenStorage provideDeviceTokenStorage(PatientApi patientApi, AnalyticsManager analyticsManager, PelvilinPreferences pelvilinPreferences) {
        return new DeviceTokenStorage(patientApi, analyticsManager, pelvilinPreferences);
    }

    @Provides @Singleton
    DeepLinkHandler provideDeepLinkHandler() {
        return new DeepLinkHandler();
    }

    @Provides @Singleton
    UserSession provideUserSession() {
        // Only one UserSession exists per component, so EventManager and every class injected with
        // UserSession share it.
        return new UserSession();
    }

    @Provides @Singleton
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // DateTime values are converted through DateTimeAdapter instead of Gson's default
        // reflective handling.
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeAdapter());
        gsonBuilder.registerTypeAdapterFactory(PelviLinAdapterFactory.create());
        return gsonBuilder.create();
    }

    @Provides @Singleton
    ChatBusHelper provideChatBusHelper() {
        return new ChatBusHelper();
    }

    @Provides @Singleton
    EventManager provideEventManager(UserSession userSession) {
        return new EventManager(userSession);
    }

    @Provides @Singleton
    CryptoManager provideCryptoManager(PelvilinPreferences pelvilinPreferences) {
        return new CryptoManager(pelvilinPreferences);
    }

    @Provides
    @Singleton
    PhoneNumberUtil providePhoneNumberUtil(Context context) {
        // The phone-number utility is built from the Context once, because of the singleton scope,
        // and ValidationUtils reuses that instance.
        return PhoneNumberUtil.createInstance(context);
    }

    @Provides
    @Singleton
    ValidationUtils provideValidationUtils(PhoneNumberUtil phoneNumberUtil) {
        return new ValidationUtils(phoneNumberUtil);
    }

}
