/*
 * Supplies ValidationUtils by fetching a PhoneNumberUtil from phoneNumberUtilProvider and passing
 * it to AppModule.provideValidationUtils. Whether repeated gets share one utility depends on that
 * provider's scoping. This factory always builds a new ValidationUtils per call.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.util.validators.ValidationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class AppModule_ProvideValidationUtilsFactory
    implements Factory<ValidationUtils> {
  private final AppModule module;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public AppModule_ProvideValidationUtilsFactory(
      AppModule module, Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    assert module != null;
    this.module = module;
    assert phoneNumberUtilProvider != null;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
  }

  @Override
  public ValidationUtils get() {
    // The PhoneNumberUtil is requested before the module method runs, so a failure in that
    // provider stops construction here.
    return
        Preconditions.checkNotNull(
            module.provideValidationUtils(phoneNumberUtilProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ValidationUtils> create(
      AppModule module, Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
    return new AppModule_ProvideValidationUtilsFactory(module, phoneNumberUtilProvider);
  }
}
