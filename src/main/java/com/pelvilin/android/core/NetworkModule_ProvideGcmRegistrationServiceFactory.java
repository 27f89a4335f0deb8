/*
 * Adapts NetworkModule's GcmRegistrationService method to a Factory with no dependencies; the
 * component wraps it in DoubleCheck, so BaseActivity and UtilityWrapper share the first instance.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.gcm.GcmRegistrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideGcmRegistrationService: a new GcmRegistrationService each get.
 */
public final class NetworkModule_ProvideGcmRegistrationServiceFactory implements Factory<GcmRegistrationService> {
  private final NetworkModule module;

  public NetworkModule_ProvideGcmRegistrationServiceFactory(NetworkModule module) {
    // The assert checks only when assertions are enabled; otherwise a null module fails at get.
    assert module != null;
    this.module = module;
  }

  @Override
  public GcmRegistrationService get() {
    return
        Preconditions.checkNotNull(
            module.provideGcmRegistrationService(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GcmRegistrationService> create(NetworkModule module) {
    return new NetworkModule_ProvideGcmRegistrationServiceFactory(module);
  }
}
