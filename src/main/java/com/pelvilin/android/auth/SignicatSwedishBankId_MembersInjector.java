/*
 * Dagger members injector that fills the six injected fields of SignicatSwedishBankId from their
 * providers. The constructor keeps one provider per field, and create is a static factory that
 * builds the same object. injectMembers rejects a null target with a NullPointerException and then
 * calls get() on every provider. Each injection therefore asks each provider anew, and whether the
 * values are shared instances is up to the providers.
 */
package com.pelvilin.android.auth;

import com.google.gson.Gson;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.fragment.EventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignicatSwedishBankId_MembersInjector implements MembersInjector<SignicatSwedishBankId> {
    private final Provider<SignicatAPI> signicatAPIProvider;
    private final Provider<PatientApi> patientApiProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<PelvilinPreferences> pelvilinPreferencesProvider;
    private final Provider<UserSession> userSessionProvider;
    private final Provider<EventManager> eventManagerProvider;

    public SignicatSwedishBankId_MembersInjector(Provider<SignicatAPI> signicatAPIProvider, Provider<PatientApi> patientApiProvider, Provider<Gson> gsonProvider, Provider<PelvilinPreferences> pelvilinPreferencesProvider, Provider<UserSession> userSessionProvider, Provider<EventManager> eventManagerProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider is stored
        // and fails at the first injectMembers call.
        assert signicatAPIProvider != null;
        this.signicatAPIProvider = signicatAPIProvider;
        assert patientApiProvider != null;
        this.patientApiProvider = patientApiProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert pelvilinPreferencesProvider != null;
        this.pelvilinPreferencesProvider = pelvilinPreferencesProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert eventManagerProvider != null;
        this.eventManagerProvider = eventManagerProvider;
    }

    @Override
    public void injectMembers(SignicatSwedishBankId instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field writes work because the target's injected fields are package-private and
        // this injector sits in the same package.
        instance.signicatAPI = this.signicatAPIProvider.get();
        instance.patientApi = this.patientApiProvider.get();
        instance.gson = this.gsonProvider.get();
        instance.pelvilinPreferences = this.pelvilinPreferencesProvider.get();
        instance.userSession = this.userSessionProvider.get();
        instance.eventManager = this.eventManagerProvider.get();
    }

    public static MembersInjector<SignicatSwedishBankId> create(Provider<SignicatAPI> signicatAPIProvider, Provider<PatientApi> patientApiProvider, Provider<Gson> gsonProvider, Provider<PelvilinPreferences> pelvilinPreferencesProvider, Provider<UserSession> userSessionProvider, Provider<EventManager> eventManagerProvider) {
        return new SignicatSwedishBankId_MembersInjector(signicatAPIProvider, patientApiProvider, gsonProvider, pelvilinPreferencesProvider, userSessionProvider, eventManagerProvider);
    }
}
