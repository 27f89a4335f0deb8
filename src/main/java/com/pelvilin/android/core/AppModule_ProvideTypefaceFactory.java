/*
 * Adapts AppModule's typeface method to a Dagger Factory; each get calls it anew, and the
 * component's DoubleCheck wrapper is what limits that to one load.
 */
package com.pelvilin.android.core;

import android.graphics.Typeface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideTypeface, which reads the Roboto-Medium.ttf asset on every call.
 */
public final class AppModule_ProvideTypefaceFactory implements Factory<Typeface> {
  private final AppModule module;

  public AppModule_ProvideTypefaceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Typeface get() {
    // A null typeface becomes a NullPointerException here.
    return
        Preconditions.checkNotNull(
            module.provideTypeface(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Typeface> create(AppModule module) {
    return new AppModule_ProvideTypefaceFactory(module);
  }
}
