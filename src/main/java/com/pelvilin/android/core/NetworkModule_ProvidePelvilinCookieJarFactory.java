/*
 * Adapts NetworkModule's cookie-jar method to a Factory. The component's DoubleCheck wrapper keeps
 * the first jar, so the API client, BaseActivity and UtilityWrapper share its cookies.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.networking.PelvilinCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls providePelvilinCookieJar: a new, empty cookie jar each get.
 */
public final class NetworkModule_ProvidePelvilinCookieJarFactory implements Factory<PelvilinCookieJar> {
  private final NetworkModule module;

  public NetworkModule_ProvidePelvilinCookieJarFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PelvilinCookieJar get() {
    // A null jar throws NullPointerException here rather than reaching the OkHttpClient.
    return
        Preconditions.checkNotNull(
            module.providePelvilinCookieJar(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PelvilinCookieJar> create(NetworkModule module) {
    return new NetworkModule_ProvidePelvilinCookieJarFactory(module);
  }
}
