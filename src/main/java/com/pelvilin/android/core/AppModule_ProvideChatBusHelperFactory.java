/*
 * Produces ChatBusHelper objects by delegating get to AppModule.provideChatBusHelper. That method
 * takes no dependencies, so the factory holds only the module. A null result is rejected by
 * checkNotNull with a NullPointerException.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.chat.ChatBusHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideChatBusHelperFactory implements Factory<ChatBusHelper> {
  private final AppModule module;

  public AppModule_ProvideChatBusHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatBusHelper get() {
    return
        Preconditions.checkNotNull(
            module.provideChatBusHelper(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChatBusHelper> create(AppModule module) {
    return new AppModule_ProvideChatBusHelperFactory(module);
  }
}
