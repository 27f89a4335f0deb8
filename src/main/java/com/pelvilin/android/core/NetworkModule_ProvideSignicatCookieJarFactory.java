/*
 * Passes on whatever NetworkModule.provideSignicatCookieJar returns, calling it again on every
 * get, with no other dependencies.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.auth.SignicatCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideSignicatCookieJar: a new, empty cookie jar each get.
 */
public final class NetworkModule_ProvideSignicatCookieJarFactory implements Factory<SignicatCookieJar> {
  private final NetworkModule module;

  public NetworkModule_ProvideSignicatCookieJarFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SignicatCookieJar get() {
    // A null from the module becomes a NullPointerException with the message below instead of
    // being handed on.
    return
        Preconditions.checkNotNull(
            module.provideSignicatCookieJar(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignicatCookieJar> create(NetworkModule module) {
    return new NetworkModule_ProvideSignicatCookieJarFactory(module);
  }
}
