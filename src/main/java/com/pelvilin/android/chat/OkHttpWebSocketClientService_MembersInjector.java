/*
 * Injects the four fields of an OkHttpWebSocketClientService from stored providers. create and the
 * constructor capture one provider per field. injectMembers later pulls a value from each provider
 * and writes it straight into the instance, so those fields must be reachable from this package
 * and cannot be private. Every injectMembers call asks each provider again, so whether objects are
 * shared depends on the providers passed in.
 */
package com.pelvilin.android.chat;

import com.google.gson.Gson;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.PelvilinPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpWebSocketClientService_MembersInjector
    implements MembersInjector<OkHttpWebSocketClientService> {
  private final Provider<Gson> gsonProvider;

  private final Provider<PelvilinPreferences> preferecesProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public OkHttpWebSocketClientService_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<PelvilinPreferences> preferecesProvider,
      Provider<UserSession> userSessionProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // These checks are Java asserts, so they run only when assertions are enabled. With them off,
    // a null provider is stored and only shows up when injectMembers calls get on it.
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert preferecesProvider != null;
    this.preferecesProvider = preferecesProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<OkHttpWebSocketClientService> create(
      Provider<Gson> gsonProvider,
      Provider<PelvilinPreferences> preferecesProvider,
      Provider<UserSession> userSessionProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new OkHttpWebSocketClientService_MembersInjector(
        gsonProvider, preferecesProvider, userSessionProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(OkHttpWebSocketClientService instance) {
    // Rejects a null target with a named message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order gson, prefereces, userSession, okHttpClient, and each get
    // finishes before the next starts, so a provider that throws leaves the later fields unset.
    instance.gson = gsonProvider.get();
    instance.prefereces = preferecesProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.okHttpClient = okHttpClientProvider.get();
  }
}
