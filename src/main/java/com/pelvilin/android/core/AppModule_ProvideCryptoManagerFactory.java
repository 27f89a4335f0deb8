package com.pelvilin.android.core;

import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.security.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a CryptoManager from the PelvilinPreferences obtained through the provider. That provider
 * resolves its own Gson and Context dependencies first. Each get creates a new CryptoManager.
 */
public final class AppModule_ProvideCryptoManagerFactory implements Factory<CryptoManager> {
  private final AppModule module;

  private final Provider<PelvilinPreferences> pelvilinPreferencesProvider;

  public AppModule_ProvideCryptoManagerFactory(
      AppModule module, Provider<PelvilinPreferences> pelvilinPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert pelvilinPreferencesProvider != null;
    this.pelvilinPreferencesProvider = pelvilinPreferencesProvider;
  }

  @Override
  public CryptoManager get() {
    // A null from provideCryptoManager throws a NullPointerException here rather than being
    // returned.
    return
        Preconditions.checkNotNull(
            module.provideCryptoManager(pelvilinPreferencesProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CryptoManager> create(
      AppModule module, Provider<PelvilinPreferences> pelvilinPreferencesProvider) {
    return new AppModule_ProvideCryptoManagerFactory(module, pelvilinPreferencesProvider);
  }
}
