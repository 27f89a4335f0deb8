/*
 * Delegates get to AppModule.provideDeepLinkHandler. That method needs no inputs, so only the
 * module is stored. Each get returns a fresh handler, and a null return is turned into a
 * NullPointerException by checkNotNull.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.DeepLinkHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDeepLinkHandlerFactory implements Factory<DeepLinkHandler> {
  private final AppModule module;

  public AppModule_ProvideDeepLinkHandlerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DeepLinkHandler get() {
    return
        Preconditions.checkNotNull(
            module.provideDeepLinkHandler(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeepLinkHandler> create(AppModule module) {
    return new AppModule_ProvideDeepLinkHandlerFactory(module);
  }
}
