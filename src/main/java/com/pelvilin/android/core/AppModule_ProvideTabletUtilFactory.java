/*
 * Resolves a Context through ctxProvider and passes it to AppModule.provideTabletUtil on each get,
 * returning a new TabletUtil every time. Sharing a single instance relies on scoping around this
 * factory. A null from the module is turned into a NullPointerException.
 */
package com.pelvilin.android.core;

import android.content.Context;

import com.pelvilin.android.util.ui.TabletUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTabletUtilFactory implements Factory<TabletUtil> {
  private final AppModule module;

  private final Provider<Context> ctxProvider;

  public AppModule_ProvideTabletUtilFactory(AppModule module, Provider<Context> ctxProvider) {
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public TabletUtil get() {
    return
        Preconditions.checkNotNull(
            module.provideTabletUtil(ctxProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TabletUtil> create(AppModule module, Provider<Context> ctxProvider) {
    return new AppModule_ProvideTabletUtilFactory(module, ctxProvider);
  }
}
