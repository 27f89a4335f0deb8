/*
 * Fills the dependency fields of a BaseActivity under Dagger's MembersInjector contract. The
 * static create method and the constructor take one javax.inject Provider per field and keep each
 * in a final field. injectMembers later calls get() on every provider and writes each result into
 * the matching field of the activity it is given. The injector holds no other state, so one
 * instance can serve many activities. Each call pulls values from the providers afresh, and each
 * provider's binding decides whether it returns a shared object or a new one.
 */
package com.pelvilin.android.ui.common.activity;

import android.graphics.Typeface;

import com.google.gson.Gson;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.auth.SignicatCookieJar;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.gcm.DeviceTokenStorage;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.Keyboard;
import com.pelvilin.android.util.ui.TabletUtil;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements MembersInjector<BaseActivity> so that an activity which Android has already
 * constructed can receive its dependencies afterwards, by field assignment rather than through a
 * constructor.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * One provider per injectable field of BaseActivity. get() is not called until injectMembers
   * runs, so creating this injector builds none of the dependencies.
   */
  private final Provider<PelvilinPreferences> preferencesProvider;

  private final Provider<DeviceTokenStorage> deviceTokenStorageProvider;

  private final Provider<PatientApi> patientApiProvider;

  private final Provider<SignicatAPI> signicatAPIProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<FragmentHelper> fragmentHelperProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ChatBusHelper> chatBusHelperProvider;

  private final Provider<GcmRegistrationService> gcmRegistrationServiceProvider;

  /**
   * This provider is typed only as Typeface, so the caller must pass the provider meant for the
   * medium Roboto face; the compiler would accept any other Typeface provider in this slot.
   */
  private final Provider<Typeface> typefaceRobotoMediumProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnimationUtil> animationUtilProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<TabletUtil> tabletUtilProvider;

  private final Provider<InternetConnectionUtil> internetConnectionUtilProvider;

  private final Provider<Keyboard> keyboardProvider;

  private final Provider<PelvilinCookieJar> pelvilinCookieJarProvider;

  private final Provider<SignicatCookieJar> signicatCookieJarProvider;

  /**
   * Parameters come in the same order as the fields and as the assignments in injectMembers. Each
   * Provider has a distinct type argument, so passing two of them in swapped order fails to
   * compile.
   */
  public BaseActivity_MembersInjector(
      Provider<PelvilinPreferences> preferencesProvider,
      Provider<DeviceTokenStorage> deviceTokenStorageProvider,
      Provider<PatientApi> patientApiProvider,
      Provider<SignicatAPI> signicatAPIProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<Device> deviceProvider,
      Provider<FragmentHelper> fragmentHelperProvider,
      Provider<Picasso> picassoProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ChatBusHelper> chatBusHelperProvider,
      Provider<GcmRegistrationService> gcmRegistrationServiceProvider,
      Provider<Typeface> typefaceRobotoMediumProvider,
      Provider<Gson> gsonProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<TabletUtil> tabletUtilProvider,
      Provider<InternetConnectionUtil> internetConnectionUtilProvider,
      Provider<Keyboard> keyboardProvider,
      Provider<PelvilinCookieJar> pelvilinCookieJarProvider,
      Provider<SignicatCookieJar> signicatCookieJarProvider) {
    // These assert statements only run when Java assertions are enabled. When they are off, a null
    // provider is stored without complaint, and the failure surfaces later as a
    // NullPointerException from get() inside injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert deviceTokenStorageProvider != null;
    this.deviceTokenStorageProvider = deviceTokenStorageProvider;
    assert patientApiProvider != null;
    this.patientApiProvider = patientApiProvider;
    assert signicatAPIProvider != null;
    this.signicatAPIProvider = signicatAPIProvider;
    assert deepLinkHandlerProvider != null;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert fragmentHelperProvider != null;
    this.fragmentHelperProvider = fragmentHelperProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert chatBusHelperProvider != null;
    this.chatBusHelperProvider = chatBusHelperProvider;
    assert gcmRegistrationServiceProvider != null;
    this.gcmRegistrationServiceProvider = gcmRegistrationServiceProvider;
    assert typefaceRobotoMediumProvider != null;
    this.typefaceRobotoMediumProvider = typefaceRobotoMediumProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert animationUtilProvider != null;
    this.animationUtilProvider = animationUtilProvider;
    assert eventManagerProvider != null;
    this.eventManagerProvider = eventManagerProvider;
    assert tabletUtilProvider != null;
    this.tabletUtilProvider = tabletUtilProvider;
    assert internetConnectionUtilProvider != null;
    this.internetConnectionUtilProvider = internetConnectionUtilProvider;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
    assert pelvilinCookieJarProvider != null;
    this.pelvilinCookieJarProvider = pelvilinCookieJarProvider;
    assert signicatCookieJarProvider != null;
    this.signicatCookieJarProvider = signicatCookieJarProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor and exposes the result
   * only through the MembersInjector interface, so callers depend on the contract rather than on
   * this class.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<PelvilinPreferences> preferencesProvider,
      Provider<DeviceTokenStorage> deviceTokenStorageProvider,
      Provider<PatientApi> patientApiProvider,
      Provider<SignicatAPI> signicatAPIProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<Device> deviceProvider,
      Provider<FragmentHelper> fragmentHelperProvider,
      Provider<Picasso> picassoProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ChatBusHelper> chatBusHelperProvider,
      Provider<GcmRegistrationService> gcmRegistrationServiceProvider,
      Provider<Typeface> typefaceRobotoMediumProvider,
      Provider<Gson> gsonProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<TabletUtil> tabletUtilProvider,
      Provider<InternetConnectionUtil> internetConnectionUtilProvider,
      Provider<Keyboard> keyboardProvider,
      Provider<PelvilinCookieJar> pelvilinCookieJarProvider,
      Provider<SignicatCookieJar> signicatCookieJarProvider) {
    return new BaseActivity_MembersInjector(preferencesProvider, deviceTokenStorageProvider, patientApiProvider, signicatAPIProvider, deepLinkHandlerProvider, analyticsManagerProvider, deviceProvider, fragmentHelperProvider, picassoProvider, userSessionProvider, chatBusHelperProvider, gcmRegistrationServiceProvider, typefaceRobotoMediumProvider, gsonProvider, animationUtilProvider, eventManagerProvider, tabletUtilProvider, internetConnectionUtilProvider, keyboardProvider, pelvilinCookieJarProvider, signicatCookieJarProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // An explicit check rather than an assert, so a null activity is rejected even with assertions
    // off, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, so every target field in BaseActivity must be non-private and
    // visible from this package. Assignments run top to bottom: if a provider throws, the fields
    // above it are already set and the rest keep their previous values. Calling injectMembers
    // again on the same activity overwrites every field with whatever the providers return at that
    // moment.
    instance.preferences = preferencesProvider.get();
    instance.deviceTokenStorage = deviceTokenStorageProvider.get();
    instance.patientApi = patientApiProvider.get();
    instance.signicatAPI = signicatAPIProvider.get();
    instance.deepLinkHandler = deepLinkHandlerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.device = deviceProvider.get();
    instance.fragmentHelper = fragmentHelperProvider.get();
    instance.picasso = picassoProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.chatBusHelper = chatBusHelperProvider.get();
    instance.gcmRegistrationService = gcmRegistrationServiceProvider.get();
    instance.typefaceRobotoMedium = typefaceRobotoMediumProvider.get();
    instance.gson = gsonProvider.get();
    instance.animationUtil = animationUtilProvider.get();
    instance.eventManager = eventManagerProvider.get();
    instance.tabletUtil = tabletUtilProvider.get();
    instance.internetConnectionUtil = internetConnectionUtilProvider.get();
    instance.keyboard = keyboardProvider.get();
    instance.pelvilinCookieJar = pelvilinCookieJarProvider.get();
    instance.signicatCookieJar = signicatCookieJarProvider.get();
  }
}
