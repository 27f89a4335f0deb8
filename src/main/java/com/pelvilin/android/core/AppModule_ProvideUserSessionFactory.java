/*
 * Forwards each get to AppModule.provideUserSession, which needs no inputs, so the factory creates
 * a new session per call. A null result is refused with a NullPointerException.
 */
package com.pelvilin.android.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserSessionFactory implements Factory<UserSession> {
  private final AppModule module;

  public AppModule_ProvideUserSessionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserSession get() {
    return
        Preconditions.checkNotNull(
            module.provideUserSession(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserSession> create(AppModule module) {
    return new AppModule_ProvideUserSessionFactory(module);
  }
}
