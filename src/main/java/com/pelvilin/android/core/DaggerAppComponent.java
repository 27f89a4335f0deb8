/*
 * Builds the app's object graph from an AppModule and a NetworkModule, and fills fields of the
 * app, activities, the walkthrough fragment, the chat helper, the websocket service, the utility
 * wrapper and the BankID flow. The constructor wires every provider once in initialize, and no
 * object is created there. Each provider builds its value only on its first get, except the
 * Context provider, which calls the module every time. Later factories capture earlier provider
 * fields by value, so the assignment order in initialize follows the dependencies. The inject
 * methods only forward to stored MembersInjectors, which draw on the same cached providers, so all
 * injected objects share one set of singletons.
 */
package com.pelvilin.android.core;

import android.content.Context;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.PelvilinApp_MembersInjector;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.auth.SignicatSwedishBankId;
import com.pelvilin.android.auth.SignicatSwedishBankId_MembersInjector;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.chat.ChatBusHelper_MembersInjector;
import com.pelvilin.android.chat.OkHttpWebSocketClientService;
import com.pelvilin.android.chat.OkHttpWebSocketClientService_MembersInjector;
import com.pelvilin.android.gcm.DeviceTokenStorage;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.activity.BaseActivity_MembersInjector;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughItemFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughItemFrag_MembersInjector;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.auth.SignicatCookieJar;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.security.CryptoManager;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.Keyboard;
import com.pelvilin.android.util.ui.TabletUtil;
import com.pelvilin.android.util.validators.ValidationUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The AppComponent over AppModule and NetworkModule. Every @Singleton binding is one lazily built
 * instance (DoubleCheck); the Context binding is unscoped, as its module method is.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider field holds a module factory, almost always wrapped in DoubleCheck; the fields
   * are set only in initialize and are then read by the later factories and injectors.
   */
  private Provider<PelvilinApp> provideApplicationProvider;

  /**
   * Passed to eight factories, among them preferences, SignicatAPI, Device and Picasso.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<PelvilinPreferences> providePreferencesProvider;

  private MembersInjector<PelvilinApp> pelvilinAppMembersInjector;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  /**
   * This jar reaches the API OkHttpClient, BaseActivity and UtilityWrapper. The Signicat jar is a
   * separate binding used by SignicatAPI's client, even though its type extends this one.
   */
  private Provider<PelvilinCookieJar> providePelvilinCookieJarProvider;

  private Provider<SignicatCookieJar> provideSignicatCookieJarProvider;

  /**
   * Shared by PatientApi and the websocket service injector, so both use one client, one
   * interceptor and one cookie jar.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<PatientApi> providePatientApiProvider;

  private Provider<SignicatAPI> provideSignicatAPIProvider;

  private Provider<DeviceTokenStorage> provideDeviceTokenStorageProvider;

  private Provider<DeepLinkHandler> provideDeepLinkHandlerProvider;

  private Provider<Device> provideDeviceProvider;

  private Provider<FragmentHelper> provideFragmentHelperProvider;

  private Provider<Picasso> providePicassoProvider;

  private Provider<UserSession> provideUserSessionProvider;

  private Provider<ChatBusHelper> provideChatBusHelperProvider;

  private Provider<GcmRegistrationService> provideGcmRegistrationServiceProvider;

  private Provider<Typeface> provideTypefaceProvider;

  private Provider<AnimationUtil> provideAnimationUtilProvider;

  private Provider<EventManager> provideEventManagerProvider;

  private Provider<TabletUtil> provideTabletUtilProvider;

  private Provider<InternetConnectionUtil> provideInternetConnectionUtilProvider;

  private Provider<Keyboard> provideKeyboardProvider;

  private Provider<CryptoManager> provideCryptoManagerProvider;

  private Provider<PhoneNumberUtil> providePhoneNumberUtilProvider;

  private Provider<ValidationUtils> provideValidationUtilsProvider;

  /**
   * MembersInjectors fill the fields of objects created elsewhere; each one holds providers rather
   * than built values.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<WalktroughItemFrag> walktroughItemFragMembersInjector;

  private MembersInjector<ChatBusHelper> chatBusHelperMembersInjector;

  private MembersInjector<OkHttpWebSocketClientService> okHttpWebSocketClientServiceMembersInjector;

  private MembersInjector<UtilityWrapper> utilityWrapperMembersInjector;

  private MembersInjector<SignicatSwedishBankId> signicatSwedishBankIdMembersInjector;

  /**
   * Private, so a component comes only from Builder.build, after both modules are ensured.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The modules are read once here; changing the builder afterwards does not reach this
    // component.
    AppModule app = builder.appModule;
    NetworkModule net = builder.networkModule;

    // DoubleCheck.provider gives a lazy single instance: the first get calls the factory, and
    // later gets return the stored value.
    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(app));
    // Must be assigned before the preferences, SignicatAPI, Device, Picasso and utility factories
    // below, because they capture this field's current value; a null here would trip their asserts
    // or fail at get.
    this.provideAppContextProvider = AppModule_ProvideAppContextFactory.create(app);
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(app));
    // Needs the Context and Gson fields assigned above. This one preferences instance then feeds
    // the app, the OkHttpClient, PatientApi, the crypto manager and most injectors.
    this.providePreferencesProvider = DoubleCheck.provider(
        AppModule_ProvidePreferencesFactory.create(app, provideAppContextProvider, provideGsonProvider));
    // The application object receives only preferences from this component.
    this.pelvilinAppMembersInjector = PelvilinApp_MembersInjector.create(providePreferencesProvider);
    // Analytics is built from the application provider, not from the Context one.
    this.provideAnalyticsManagerProvider = DoubleCheck.provider(
        AppModule_ProvideAnalyticsManagerFactory.create(app, provideApplicationProvider));
    this.providePelvilinCookieJarProvider = DoubleCheck.provider(
        NetworkModule_ProvidePelvilinCookieJarFactory.create(net));
    // A separate binding of a separate type, so SignicatAPI gets its own jar even though
    // SignicatCookieJar extends PelvilinCookieJar.
    this.provideSignicatCookieJarProvider = DoubleCheck.provider(
        NetworkModule_ProvideSignicatCookieJarFactory.create(net));
    // On the first PatientApi get, its DoubleCheck calls the PatientApi factory, which asks this
    // provider. This provider builds preferences (which needs Context and Gson), analytics and the
    // Pelvilin jar, then the client. PatientApi then reuses those cached values instead of
    // rebuilding them.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(
        net, providePreferencesProvider, provideAnalyticsManagerProvider, providePelvilinCookieJarProvider));
    this.providePatientApiProvider = DoubleCheck.provider(NetworkModule_ProvidePatientApiFactory.create(
        net, provideOkHttpClientProvider, provideGsonProvider, providePreferencesProvider,
        provideAnalyticsManagerProvider));
    // SignicatAPI does not take the OkHttpClient provider; its module method builds a client of
    // its own around the Signicat jar.
    this.provideSignicatAPIProvider = DoubleCheck.provider(NetworkModule_ProvideSignicatAPIFactory.create(
        net, provideAppContextProvider, provideSignicatCookieJarProvider, provideGsonProvider));
    // Token storage depends on PatientApi, so building it first builds the whole API client chain.
    this.provideDeviceTokenStorageProvider = DoubleCheck.provider(AppModule_ProvideDeviceTokenStorageFactory.create(
        app, providePatientApiProvider, provideAnalyticsManagerProvider, providePreferencesProvider));
    this.provideDeepLinkHandlerProvider = DoubleCheck.provider(AppModule_ProvideDeepLinkHandlerFactory.create(app));
    this.provideDeviceProvider = DoubleCheck.provider(
        NetworkModule_ProvideDeviceFactory.create(net, provideAppContextProvider));
    this.provideFragmentHelperProvider = DoubleCheck.provider(AppModule_ProvideFragmentHelperFactory.create(app));
    this.providePicassoProvider = DoubleCheck.provider(
        NetworkModule_ProvidePicassoFactory.create(net, provideAppContextProvider));
    this.provideUserSessionProvider = DoubleCheck.provider(AppModule_ProvideUserSessionFactory.create(app));
    this.provideChatBusHelperProvider = DoubleCheck.provider(AppModule_ProvideChatBusHelperFactory.create(app));
    this.provideGcmRegistrationServiceProvider = DoubleCheck.provider(
        NetworkModule_ProvideGcmRegistrationServiceFactory.create(net));
    this.provideTypefaceProvider = DoubleCheck.provider(AppModule_ProvideTypefaceFactory.create(app));
    this.provideAnimationUtilProvider = DoubleCheck.provider(
        AppModule_ProvideAnimationUtilFactory.create(app, provideAppContextProvider));
    this.provideEventManagerProvider = DoubleCheck.provider(
        AppModule_ProvideEventManagerFactory.create(app, provideUserSessionProvider));
    this.provideTabletUtilProvider = DoubleCheck.provider(
        AppModule_ProvideTabletUtilFactory.create(app, provideAppContextProvider));
    this.provideInternetConnectionUtilProvider = DoubleCheck.provider(
        NetworkModule_ProvideInternetConnectionUtilFactory.create(net, provideAppContextProvider));
    this.provideKeyboardProvider = DoubleCheck.provider(NetworkModule_ProvideKeyboardFactory.create(net));
    this.provideCryptoManagerProvider = DoubleCheck.provider(
        AppModule_ProvideCryptoManagerFactory.create(app, providePreferencesProvider));
    this.providePhoneNumberUtilProvider = DoubleCheck.provider(
        AppModule_ProvidePhoneNumberUtilFactory.create(app, provideAppContextProvider));
    // ValidationUtils depends on the PhoneNumberUtil singleton, which must be assigned just before
    // it.
    this.provideValidationUtilsProvider = DoubleCheck.provider(
        AppModule_ProvideValidationUtilsFactory.create(app, providePhoneNumberUtilProvider));

    // These twenty-one arguments are positional, so their order must match the parameters of
    // BaseActivity_MembersInjector.create; both cookie jars are passed.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(
        providePreferencesProvider, provideDeviceTokenStorageProvider, providePatientApiProvider,
        provideSignicatAPIProvider, provideDeepLinkHandlerProvider, provideAnalyticsManagerProvider,
        provideDeviceProvider, provideFragmentHelperProvider, providePicassoProvider, provideUserSessionProvider,
        provideChatBusHelperProvider, provideGcmRegistrationServiceProvider, provideTypefaceProvider,
        provideGsonProvider, provideAnimationUtilProvider, provideEventManagerProvider, provideTabletUtilProvider,
        provideInternetConnectionUtilProvider, provideKeyboardProvider, providePelvilinCookieJarProvider,
        provideSignicatCookieJarProvider);
    this.walktroughItemFragMembersInjector = WalktroughItemFrag_MembersInjector.create(providePicassoProvider);
    // ChatBusHelper is both a provided singleton and an injection target; this injector fills the
    // fields of whatever instance inject receives.
    this.chatBusHelperMembersInjector = ChatBusHelper_MembersInjector.create(
        provideAnalyticsManagerProvider, provideUserSessionProvider, providePatientApiProvider);
    this.okHttpWebSocketClientServiceMembersInjector = OkHttpWebSocketClientService_MembersInjector.create(
        provideGsonProvider, providePreferencesProvider, provideUserSessionProvider, provideOkHttpClientProvider);
    // UtilityWrapper also gets twenty-one providers, including the Pelvilin jar and validation
    // utils but not the Signicat jar.
    this.utilityWrapperMembersInjector = UtilityWrapper_MembersInjector.create(
        provideFragmentHelperProvider, provideUserSessionProvider, providePatientApiProvider,
        provideSignicatAPIProvider, provideInternetConnectionUtilProvider, providePelvilinCookieJarProvider,
        provideCryptoManagerProvider, provideGsonProvider, provideTabletUtilProvider, providePicassoProvider,
        provideAnalyticsManagerProvider, provideGcmRegistrationServiceProvider, provideKeyboardProvider,
        provideEventManagerProvider, provideTypefaceProvider, provideDeviceProvider, provideAnimationUtilProvider,
        provideDeepLinkHandlerProvider, provideChatBusHelperProvider, providePreferencesProvider,
        provideValidationUtilsProvider);
    // The BankID flow gets SignicatAPI, PatientApi and the user session, so clients for both
    // servers are available in one object.
    this.signicatSwedishBankIdMembersInjector = SignicatSwedishBankId_MembersInjector.create(
        provideSignicatAPIProvider, providePatientApiProvider, provideGsonProvider, providePreferencesProvider,
        provideUserSessionProvider, provideEventManagerProvider);
  }

  /**
   * Each inject overload only forwards to the injector built in initialize.
   */
  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WalktroughItemFrag walktroughItemFrag) {
    walktroughItemFragMembersInjector.injectMembers(walktroughItemFrag);
  }

  @Override
  public void inject(PelvilinApp app) {
    pelvilinAppMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(ChatBusHelper chatBusHelper) {
    chatBusHelperMembersInjector.injectMembers(chatBusHelper);
  }

  @Override
  public void inject(OkHttpWebSocketClientService okHttpWebSocketClientService) {
    okHttpWebSocketClientServiceMembersInjector.injectMembers(okHttpWebSocketClientService);
  }

  @Override
  public void inject(UtilityWrapper utilityWrapper) {
    utilityWrapperMembersInjector.injectMembers(utilityWrapper);
  }

  @Override
  public void inject(SignicatSwedishBankId swedishBankId) {
    signicatSwedishBankIdMembersInjector.injectMembers(swedishBankId);
  }

  /**
   * Collects the two modules; each setter rejects null at once through checkNotNull, and build
   * fills in the default NetworkModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {}

    public AppComponent build() {
      // AppModule has no default, so a missing one fails here with IllegalStateException naming
      // the class, rather than later inside a provider.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // NetworkModule has no fields and needs nothing from the caller, so a fresh one is used when
      // none was set.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected here with NullPointerException, so build's null check only catches a
      // setter that was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Setting a module replaces the default; if the setter is called twice, the last module
      // wins.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
