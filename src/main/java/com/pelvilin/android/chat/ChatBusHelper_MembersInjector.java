/*
 * Fills the three injected fields of ChatBusHelper from Dagger providers, which is what the
 * applicationGraph.inject call in its constructor relies on. Each provider's get() is called once
 * per injection, so whether instances are shared depends on the provider's scope.
 */
package com.pelvilin.android.chat;

import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatBusHelper_MembersInjector implements MembersInjector<ChatBusHelper> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<PatientApi> patientApiProvider;

  public ChatBusHelper_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserSession> userSessionProvider,
      Provider<PatientApi> patientApiProvider) {
    // The asserts check for null providers only when Java assertions are enabled; otherwise a null
    // provider fails later in injectMembers.
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert patientApiProvider != null;
    this.patientApiProvider = patientApiProvider;
  }

  public static MembersInjector<ChatBusHelper> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserSession> userSessionProvider,
      Provider<PatientApi> patientApiProvider) {
    return new ChatBusHelper_MembersInjector(
        analyticsManagerProvider, userSessionProvider, patientApiProvider);
  }

  @Override
  public void injectMembers(ChatBusHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, which works because they are package-private and this class
    // sits in the same package.
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.patientApi = patientApiProvider.get();
  }
}
