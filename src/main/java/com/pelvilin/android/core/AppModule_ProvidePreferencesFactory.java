/*
 * Produces PelvilinPreferences by pulling a Context and a Gson from their providers at each get
 * and passing both to AppModule. The providers are stored, not resolved, at construction, so
 * nothing is built until get runs. Because the component keeps Gson in DoubleCheck, preferences
 * and every other Gson user share one instance.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvilin.android.util.PelvilinPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds PelvilinPreferences from the Context and the Gson providers, in that order.
 */
public final class AppModule_ProvidePreferencesFactory implements Factory<PelvilinPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PelvilinPreferences get() {
    // Java evaluates arguments left to right, so the Context is fetched before Gson; a null result
    // from the module throws NullPointerException.
    return
        Preconditions.checkNotNull(
            module.providePreferences(contextProvider.get(), gsonProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PelvilinPreferences> create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvidePreferencesFactory(module, contextProvider, gsonProvider);
  }
}
