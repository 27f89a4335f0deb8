/*
 * Wraps NetworkModule's dependency-free Keyboard method as a Factory; only the component's
 * DoubleCheck wrapper caches the result, calling get once.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.ui.Keyboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideKeyboard: a new Keyboard each get.
 */
public final class NetworkModule_ProvideKeyboardFactory implements Factory<Keyboard> {
  private final NetworkModule module;

  public NetworkModule_ProvideKeyboardFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Keyboard get() {
    // A null Keyboard from the module throws NullPointerException with this message.
    return
        Preconditions.checkNotNull(
            module.provideKeyboard(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Keyboard> create(NetworkModule module) {
    return new NetworkModule_ProvideKeyboardFactory(module);
  }
}
