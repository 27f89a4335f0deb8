/*
 * Calls AppModule.provideFragmentHelper on every get, and that method uses the module's stored
 * application rather than an injected Context. No providers are held. A null return raises a
 * NullPointerException through checkNotNull.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.fragment.FragmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFragmentHelperFactory implements Factory<FragmentHelper> {
  private final AppModule module;

  public AppModule_ProvideFragmentHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentHelper get() {
    return
        Preconditions.checkNotNull(
            module.provideFragmentHelper(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentHelper> create(AppModule module) {
    return new AppModule_ProvideFragmentHelperFactory(module);
  }
}
