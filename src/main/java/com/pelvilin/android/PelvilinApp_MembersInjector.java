/*
 * Dagger members injector for PelvilinApp: create wraps a preferences provider, and each
 * injectMembers call takes one value from it and assigns it to the instance's preferences field. A
 * null instance is rejected with NullPointerException.
 */
package com.pelvilin.android;

import com.pelvilin.android.util.PelvilinPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PelvilinApp's preferences field from the provider.
 */
public final class PelvilinApp_MembersInjector implements MembersInjector<PelvilinApp> {
  private final Provider<PelvilinPreferences> preferencesProvider;

  public PelvilinApp_MembersInjector(Provider<PelvilinPreferences> preferencesProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider fails at the
    // first injectMembers call.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PelvilinApp> create(Provider<PelvilinPreferences> preferencesProvider) {
    return new PelvilinApp_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PelvilinApp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
