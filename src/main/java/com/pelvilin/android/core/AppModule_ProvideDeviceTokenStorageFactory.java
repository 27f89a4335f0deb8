/*
 * Adapts AppModule.provideDeviceTokenStorage to the Factory interface. It keeps the module and one
 * provider for each of that method's parameters, then calls the module on every get. The static
 * create method is only a named route to the constructor.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.gcm.DeviceTokenStorage;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a DeviceTokenStorage from three providers. They are resolved in argument order:
 * PatientApi, then AnalyticsManager, then PelvilinPreferences. Each get creates a new
 * DeviceTokenStorage, so sharing one instance relies on scoping outside this class.
 */
public final class AppModule_ProvideDeviceTokenStorageFactory
    implements Factory<DeviceTokenStorage> {
  private final AppModule module;

  private final Provider<PatientApi> patientApiProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PelvilinPreferences> pelvilinPreferencesProvider;

  public AppModule_ProvideDeviceTokenStorageFactory(
      AppModule module,
      Provider<PatientApi> patientApiProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PelvilinPreferences> pelvilinPreferencesProvider) {
    // Each assert guards one constructor argument, but only when assertions are enabled. Otherwise
    // a null is stored and surfaces at the first get.
    assert module != null;
    this.module = module;
    assert patientApiProvider != null;
    this.patientApiProvider = patientApiProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert pelvilinPreferencesProvider != null;
    this.pelvilinPreferencesProvider = pelvilinPreferencesProvider;
  }

  @Override
  public DeviceTokenStorage get() {
    // Dependencies are fetched anew on each call. For example, if the AnalyticsManager provider
    // were unscoped, two gets would yield two storages backed by two different AnalyticsManager
    // objects. A null from the module ends in a NullPointerException carrying the message below.
    return
        Preconditions.checkNotNull(
            module.provideDeviceTokenStorage(
                patientApiProvider.get(),
                analyticsManagerProvider.get(),
                pelvilinPreferencesProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceTokenStorage> create(
      AppModule module,
      Provider<PatientApi> patientApiProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PelvilinPreferences> pelvilinPreferencesProvider) {
    return new AppModule_ProvideDeviceTokenStorageFactory(
        module, patientApiProvider, analyticsManagerProvider, pelvilinPreferencesProvider);
  }
}
