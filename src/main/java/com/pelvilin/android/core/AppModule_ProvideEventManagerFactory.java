/*
 * Builds an EventManager on each get by fetching a UserSession from userSessionProvider and
 * handing it to AppModule.provideEventManager. Whether the session is shared depends on that
 * provider. Scoping of the EventManager itself has to come from outside this factory. A null
 * result triggers checkNotNull's NullPointerException.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.fragment.EventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEventManagerFactory implements Factory<EventManager> {
  private final AppModule module;

  private final Provider<UserSession> userSessionProvider;

  public AppModule_ProvideEventManagerFactory(
      AppModule module, Provider<UserSession> userSessionProvider) {
    assert module != null;
    this.module = module;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public EventManager get() {
    return
        Preconditions.checkNotNull(
            module.provideEventManager(userSessionProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventManager> create(
      AppModule module, Provider<UserSession> userSessionProvider) {
    return new AppModule_ProvideEventManagerFactory(module, userSessionProvider);
  }
}
