package com.pelvilin.android.core;

import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls provideAnalyticsManager with the PelvilinApp from appProvider. get builds a new
 * AnalyticsManager on each call, so single-instance behaviour comes only from scoping around this
 * factory.
 */
public final class AppModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AppModule module;

  private final Provider<PelvilinApp> appProvider;

  public AppModule_ProvideAnalyticsManagerFactory(
      AppModule module, Provider<PelvilinApp> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public AnalyticsManager get() {
    // A null from the module method becomes a NullPointerException with this message instead of
    // being returned.
    return
        Preconditions.checkNotNull(
            module.provideAnalyticsManager(appProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsManager> create(
      AppModule module, Provider<PelvilinApp> appProvider) {
    return new AppModule_ProvideAnalyticsManagerFactory(module, appProvider);
  }
}
