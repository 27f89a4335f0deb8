/*
 * Produces Picasso by resolving the Context provider inside get and passing it to NetworkModule,
 * which adds the imgix transformer. Wiring stores only the provider, and the component's
 * DoubleCheck wrapper means one Picasso serves BaseActivity, the walkthrough fragment and
 * UtilityWrapper.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds Picasso with the imgix request transformer for the Context.
 */
public final class NetworkModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidePicassoFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {
    // A null Picasso throws NullPointerException with this message.
    return
        Preconditions.checkNotNull(
            module.providePicasso(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvidePicassoFactory(module, contextProvider);
  }
}
