/*
 * Turns AppModule.providePhoneNumberUtil into a Factory: get asks contextProvider for a Context
 * and passes it to the module. The factory itself does not cache, so calling get twice creates two
 * utilities unless an outer scope wraps it.
 */
package com.pelvilin.android.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class AppModule_ProvidePhoneNumberUtilFactory implements Factory<PhoneNumberUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePhoneNumberUtilFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhoneNumberUtil get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return
        Preconditions.checkNotNull(
            module.providePhoneNumberUtil(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PhoneNumberUtil> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidePhoneNumberUtilFactory(module, contextProvider);
  }
}
