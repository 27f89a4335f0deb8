/*
 * Fills the injectable fields of a UtilityWrapper that was created elsewhere, using twenty-one
 * providers that are captured once by the constructor or by create. Each injectMembers call asks
 * every provider for a value in a fixed order and writes it straight into the matching field,
 * overwriting any earlier value. Nothing is resolved before that call. Injecting the same object
 * twice therefore pulls values again, and the instances it holds are replaced unless the providers
 * hand back the same objects.
 */
package com.pelvilin.android.core;

import android.graphics.Typeface;
import com.google.gson.Gson;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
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

import javax.inject.Provider;

public final class UtilityWrapper_MembersInjector implements MembersInjector<UtilityWrapper> {
  /**
   * Every field holds a Provider rather than a resolved value, so no dependency is created or
   * looked up until injectMembers runs.
   */
  private final Provider<FragmentHelper> fragmentHelperProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<PatientApi> patientApiProvider;

  private final Provider<SignicatAPI> signicatAPIProvider;

  private final Provider<InternetConnectionUtil> internetConnectionUtilProvider;

  /**
   * PelvilinCookieJar is a different type from the SignicatCookieJar used by the Signicat factory,
   * so the two are separate bindings.
   */
  private final Provider<PelvilinCookieJar> pelvilinCookieJarProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TabletUtil> tabletUtilProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<GcmRegistrationService> gcmRegistrationServiceProvider;

  private final Provider<Keyboard> keyboardProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<Typeface> typefaceRobotoMediumProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<AnimationUtil> animationUtilProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  private final Provider<ChatBusHelper> chatBusHelperProvider;

  private final Provider<PelvilinPreferences> preferencesProvider;

  private final Provider<ValidationUtils> validationUtilsProvider;

  /**
   * Each parameter has a different type, so passing the providers in the wrong order fails to
   * compile instead of filling the wrong field.
   */
  public UtilityWrapper_MembersInjector(
      Provider<FragmentHelper> fragmentHelperProvider,
      Provider<UserSession> userSessionProvider,
      Provider<PatientApi> patientApiProvider,
      Provider<SignicatAPI> signicatAPIProvider,
      Provider<InternetConnectionUtil> internetConnectionUtilProvider,
      Provider<PelvilinCookieJar> pelvilinCookieJarProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<TabletUtil> tabletUtilProvider,
      Provider<Picasso> picassoProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GcmRegistrationService> gcmRegistrationServiceProvider,
      Provider<Keyboard> keyboardProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<Typeface> typefaceRobotoMediumProvider,
      Provider<Device> deviceProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ChatBusHelper> chatBusHelperProvider,
      Provider<PelvilinPreferences> preferencesProvider,
      Provider<ValidationUtils> validationUtilsProvider) {
    // These asserts run only when the VM enables assertions; with them off, a null provider is
    // stored and only fails when injectMembers calls get on it.
    assert fragmentHelperProvider != null;
    this.fragmentHelperProvider = fragmentHelperProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert patientApiProvider != null;
    this.patientApiProvider = patientApiProvider;
    assert signicatAPIProvider != null;
    this.signicatAPIProvider = signicatAPIProvider;
    assert internetConnectionUtilProvider != null;
    this.internetConnectionUtilProvider = internetConnectionUtilProvider;
    assert pelvilinCookieJarProvider != null;
    this.pelvilinCookieJarProvider = pelvilinCookieJarProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert tabletUtilProvider != null;
    this.tabletUtilProvider = tabletUtilProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert gcmRegistrationServiceProvider != null;
    this.gcmRegistrationServiceProvider = gcmRegistrationServiceProvider;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
    assert eventManagerProvider != null;
    this.eventManagerProvider = eventManagerProvider;
    assert typefaceRobotoMediumProvider != null;
    this.typefaceRobotoMediumProvider = typefaceRobotoMediumProvider;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert animationUtilProvider != null;
    this.animationUtilProvider = animationUtilProvider;
    assert deepLinkHandlerProvider != null;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    assert chatBusHelperProvider != null;
    this.chatBusHelperProvider = chatBusHelperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert validationUtilsProvider != null;
    this.validationUtilsProvider = validationUtilsProvider;
  }

  /**
   * Returns a new injector built by the constructor with the same arguments, so the same null
   * checks apply.
   */
  public static MembersInjector<UtilityWrapper> create(
      Provider<FragmentHelper> fragmentHelperProvider,
      Provider<UserSession> userSessionProvider,
      Provider<PatientApi> patientApiProvider,
      Provider<SignicatAPI> signicatAPIProvider,
      Provider<InternetConnectionUtil> internetConnectionUtilProvider,
      Provider<PelvilinCookieJar> pelvilinCookieJarProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<TabletUtil> tabletUtilProvider,
      Provider<Picasso> picassoProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<GcmRegistrationService> gcmRegistrationServiceProvider,
      Provider<Keyboard> keyboardProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<Typeface> typefaceRobotoMediumProvider,
      Provider<Device> deviceProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ChatBusHelper> chatBusHelperProvider,
      Provider<PelvilinPreferences> preferencesProvider,
      Provider<ValidationUtils> validationUtilsProvider) {
    return new UtilityWrapper_MembersInjector(
        fragmentHelperProvider, userSessionProvider, patientApiProvider, signicatAPIProvider, internetConnectionUtilProvider, pelvilinCookieJarProvider, cryptoManagerProvider, gsonProvider, tabletUtilProvider, picassoProvider, analyticsManagerProvider, gcmRegistrationServiceProvider, keyboardProvider, eventManagerProvider, typefaceRobotoMediumProvider, deviceProvider, animationUtilProvider, deepLinkHandlerProvider, chatBusHelperProvider, preferencesProvider, validationUtilsProvider);
  }

  /**
   * The fields are assigned directly, so UtilityWrapper's injectable fields cannot be private;
   * this injector relies on being in the same package to reach them.
   */
  @Override
  public void injectMembers(UtilityWrapper instance) {
    // A null instance is rejected before any provider is called, so a bad call triggers no
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order, fragmentHelper first and validationUtils last. If any get
    // throws, the fields before it already hold new values and the ones after it keep their old
    // ones, so the object can be left partly injected.
    instance.fragmentHelper = fragmentHelperProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.patientApi = patientApiProvider.get();
    instance.signicatAPI = signicatAPIProvider.get();
    instance.internetConnectionUtil = internetConnectionUtilProvider.get();
    instance.pelvilinCookieJar = pelvilinCookieJarProvider.get();
    instance.cryptoManager = cryptoManagerProvider.get();
    // Each get runs on the calling thread, in turn, so any work a provider does inside get adds
    // directly to the time injectMembers takes.
    instance.gson = gsonProvider.get();
    instance.tabletUtil = tabletUtilProvider.get();
    instance.picasso = picassoProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.gcmRegistrationService = gcmRegistrationServiceProvider.get();
    instance.keyboard = keyboardProvider.get();
    instance.eventManager = eventManagerProvider.get();
    instance.typefaceRobotoMedium = typefaceRobotoMediumProvider.get();
    instance.device = deviceProvider.get();
    instance.animationUtil = animationUtilProvider.get();
    instance.deepLinkHandler = deepLinkHandlerProvider.get();
    instance.chatBusHelper = chatBusHelperProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.validationUtils = validationUtilsProvider.get();
  }
}
