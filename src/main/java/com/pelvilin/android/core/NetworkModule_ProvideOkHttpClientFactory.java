/*
 * Produces the API OkHttpClient by resolving preferences, analytics and the Pelvilin cookie jar
 * from their providers and passing them to NetworkModule. The providers are stored at construction
 * and resolved only in get, so the dependencies are built on demand. Because the component caches
 * each of them, the client, PatientApi and the websocket service all see one preferences instance
 * and one jar.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.networking.PelvilinCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds the API's OkHttpClient (session interceptor and cookie jar) from three providers.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<PelvilinPreferences> preferencesProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PelvilinCookieJar> cookieJarProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<PelvilinPreferences> preferencesProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PelvilinCookieJar> cookieJarProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments resolve left to right: preferences, then analytics, then the jar. The first
    // resolution of each builds that singleton, and a null client throws NullPointerException.
    return
        Preconditions.checkNotNull(
            module.provideOkHttpClient(preferencesProvider.get(), analyticsManagerProvider.get(), cookieJarProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<PelvilinPreferences> preferencesProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PelvilinCookieJar> cookieJarProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, preferencesProvider, analyticsManagerProvider, cookieJarProvider);
  }
}
