/*
 * Wraps AppModule's application method as a Dagger Factory; the component caches it in
 * DoubleCheck, so in practice get runs once per component.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.PelvilinApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the application the module was built with.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<PelvilinApp> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public PelvilinApp get() {
    return
        Preconditions.checkNotNull(
            module.provideApplication(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PelvilinApp> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
