/*
 * Produces PatientApi by resolving the HTTP client, Gson, preferences and analytics and passing
 * them to NetworkModule, which builds a Retrofit over that client. Analytics and preferences are
 * requested here and also by the client's own factory; because of the component's DoubleCheck
 * wrappers, both requests return the same instances. Nothing resolves until get, so the first
 * PatientApi request builds the whole client chain.
 */
package com.pelvilin.android.core;

import com.google.gson.Gson;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds PatientApi on a Retrofit of the API base URL from four providers.
 */
public final class NetworkModule_ProvidePatientApiFactory implements Factory<PatientApi> {
  private final NetworkModule module;

  /**
   * Must supply the client registered under the pelvilinOkHttpClient name; the component passes
   * that factory's provider here.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PelvilinPreferences> preferencesProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NetworkModule_ProvidePatientApiFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<PelvilinPreferences> preferencesProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public PatientApi get() {
    // Resolving the client first builds preferences and analytics along the way, so the two later
    // gets here return cached values.
    return
        Preconditions.checkNotNull(
            module.providePatientApi(clientProvider.get(), gsonProvider.get(), preferencesProvider.get(), analyticsManagerProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PatientApi> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<PelvilinPreferences> preferencesProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NetworkModule_ProvidePatientApiFactory(module, clientProvider, gsonProvider, preferencesProvider, analyticsManagerProvider);
  }
}
