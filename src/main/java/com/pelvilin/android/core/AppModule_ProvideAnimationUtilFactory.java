/*
 * Wraps AppModule.provideAnimationUtil as a Factory: get fetches a Context from contextProvider,
 * passes it to the module and returns the result. Every get builds a new AnimationUtil, so the
 * module's singleton scope must be applied by whatever wraps this factory.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.pelvilin.android.util.ui.AnimationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAnimationUtilFactory implements Factory<AnimationUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAnimationUtilFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnimationUtil get() {
    // A null from the module becomes a NullPointerException with the message below.
    return
        Preconditions.checkNotNull(
            module.provideAnimationUtil(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnimationUtil> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAnimationUtilFactory(module, contextProvider);
  }
}
