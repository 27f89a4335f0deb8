/*
 * Supplies SignicatAPI by calling NetworkModule.provideSignicatAPI with one value pulled from each
 * of the context, cookie jar and Gson providers. The module and the providers are fixed when the
 * factory is constructed. The factory keeps no instance between get calls, so each get runs the
 * module method again, and any reuse depends on whatever wraps this factory.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.auth.SignicatCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds SignicatAPI on its own Retrofit and cookie jar from three providers.
 */
public final class NetworkModule_ProvideSignicatAPIFactory implements Factory<SignicatAPI> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SignicatCookieJar> cookieJarProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideSignicatAPIFactory(NetworkModule module, Provider<Context> contextProvider, Provider<SignicatCookieJar> cookieJarProvider, Provider<Gson> gsonProvider) {
    // These asserts run only when the VM has assertions enabled; with them off, a null argument is
    // stored as given.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SignicatAPI get() {
    // The providers are queried in argument order, context first. A null from the module becomes a
    // NullPointerException with the message below, so a null never reaches the caller.
    return
        Preconditions.checkNotNull(
            module.provideSignicatAPI(contextProvider.get(), cookieJarProvider.get(), gsonProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory over the same four arguments, with the same checks as the constructor.
   */
  public static Factory<SignicatAPI> create(NetworkModule module, Provider<Context> contextProvider, Provider<SignicatCookieJar> cookieJarProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideSignicatAPIFactory(module, contextProvider, cookieJarProvider, gsonProvider);
  }
}
