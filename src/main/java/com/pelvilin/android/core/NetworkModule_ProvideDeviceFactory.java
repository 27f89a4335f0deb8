/*
 * Turns NetworkModule.provideDevice into a Dagger Factory. It resolves the Context provider only
 * inside get, so the Context is looked up when a Device is actually needed, not when the graph is
 * wired.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.pelvilin.android.util.Device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds Device for the Context.
 */
public final class NetworkModule_ProvideDeviceFactory implements Factory<Device> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideDeviceFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Device get() {
    // The Context is obtained first; a null Device from the module throws NullPointerException
    // with this message.
    return
        Preconditions.checkNotNull(
            module.provideDevice(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Device> create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideDeviceFactory(module, contextProvider);
  }
}
