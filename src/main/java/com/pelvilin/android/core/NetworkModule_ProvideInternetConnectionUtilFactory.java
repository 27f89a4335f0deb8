/*
 * Produces InternetConnectionUtil by passing NetworkModule a Context taken from the stored
 * provider when get runs. Construction only stores references, so wiring the graph creates
 * nothing, and the component's DoubleCheck wrapper makes get run once.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.pelvilin.android.util.networking.InternetConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds InternetConnectionUtil for the Context.
 */
public final class NetworkModule_ProvideInternetConnectionUtilFactory implements Factory<InternetConnectionUtil> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideInternetConnectionUtilFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Checked only when assertions are enabled; otherwise a null provider would surface as a
    // NullPointerException in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetConnectionUtil get() {
    return
        Preconditions.checkNotNull(
            module.provideInternetConnectionUtil(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InternetConnectionUtil> create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideInternetConnectionUtilFactory(module, contextProvider);
  }
}
