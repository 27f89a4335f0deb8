/*
 * Supplies the Context binding straight from AppModule on each get, with no caching, so every
 * caller receives the result of a fresh module call.
 */
package com.pelvilin.android.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the application as the Context; unscoped, as the module method is.
 */
public final class AppModule_ProvideAppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideAppContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module throws NullPointerException carrying this message instead of reaching
    // the caller.
    return
        Preconditions.checkNotNull(
            module.provideAppContext(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideAppContextFactory(module);
  }
}
