/*
 * Sends app usage events to Google Analytics, Mixpanel and Crashlytics Answers from one place. The
 * constructor sets up the Analytics tracker, registers Mixpanel super properties, and starts a
 * background lookup of the advertising ID. Login and registration first call identify, so all
 * three backends attribute the event to the user's uid, and only then track it.
 * setPatientInformation fills the Mixpanel people profile. Most track methods build a JSONObject
 * of properties and still send the event with whatever was added if building it throws.
 */
package com.pelvilin.android.util.analytics;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.Price;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.util.SafeObserver;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.money.Money;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Analytics manager class for tracking events
 */
public class AnalyticsManager {
    /**
     * Google Analytics tracker built from the release configuration resource; it collects
     * advertising IDs and reports uncaught exceptions.
     */
    private Tracker mTracker;

    private MixpanelAPI mixpanelAPI;
    /**
     * This field and trackingEnabled are written from a background thread once the advertising ID
     * lookup finishes; until then they keep these initial values.
     */
    private String advertisingId = "";
    private boolean trackingEnabled = true;

    public AnalyticsManager(PelvilinApp app) {
        int useProfile = R.xml.analytics_release;

        mTracker = GoogleAnalytics.getInstance(app).newTracker(useProfile);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableExceptionReporting(true);

        initializeMixpanel(app);
        initializeAdvertisingDetails(app);
    }

    private void initializeMixpanel(PelvilinApp app) {
        final String token = "MIXPANEL_TOKEN_PLACEHOLDER";
        mixpanelAPI = MixpanelAPI.getInstance(app, token);
        // Super properties are attached to every later Mixpanel event, so all events carry Account
        // Type Patient and Source android-patient.
        final Map<String, Object> properties = new HashMap<>();
        properties.put("Account Type", "Patient");
        properties.put("Source", "android-patient");
        mixpanelAPI.registerSuperPropertiesMap(properties);
    }

    private void initializeAdvertisingDetails(PelvilinApp app) {
        // getAdvertisingIdInfo blocks and cannot run on the main thread, so it runs on a new
        // thread; on failure the error is only logged and the initial values stay.
        Observable.fromCallable(() -> {
            return AdvertisingIdClient.getAdvertisingIdInfo(app);
        }).subscribeOn(Schedulers.newThread()).subscribe(
                new SafeObserver<AdvertisingIdClient.Info>() {
            @Override
            public void onSafeNext(final AdvertisingIdClient.Info advertisingIdInfo) {
                AnalyticsManager.this.advertisingId = advertisingIdInfo.getId();
                // When the user has turned on limit ad tracking, trackingEnabled becomes false.
                AnalyticsManager.this.trackingEnabled = !advertisingIdInfo.isLimitAdTrackingEnabled();
            }

            @Override
            public void onSafeError(final Throwable e) {
                Timber.e(e, "Can't retrieve advertising id");
            }
        });
    }

    public String getMixpanelId() {
        return mixpanelAPI.getDistinctId();
    }

    /**
     * Used for tracking screen views in Google Analytics, Mixpanel and Crashlytics answers.
     *
     * @param screenName descriptive name of the screen for the analytics backend
     */
    public void sendScreenView(String screenName) {

        // The screen name stays set on the tracker, so later hits sent through mTracker carry it
        // until the next screen view replaces it.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        try {
            JSONObject props = new JSONObject();
            props.put("Screen", screenName);
            mixpanelAPI.track("View", props);
        } catch (JSONException e) {
            Timber.e(e, "mixpanel json failed");
        }

        Timber.i("Screen View recorded: %s", screenName);
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(screenName));

    }

    /** Tracks user signups (accounts created) */
    public void sendRegistration(final LoginData loginData) {
        // identify runs first so the Registration event is attributed to the new uid and already
        // carries its Language and Region super properties.
        identify(loginData);
        try {
            JSONObject props = new JSONObject();
            props.put("Registration Country", loginData.registrationCountry());
            mixpanelAPI.track("Registration", props);
        } catch (JSONException e) {
            Timber.e(e, "mixpanel json failed");
        }
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Registration")
                .putSuccess(true)
        );
    }

    /** Tracks user logins */
    public void sendLogin(final LoginData loginData) {
        identify(loginData);
        try {
            JSONObject props = new JSONObject();
            // The Two Factor Auth property is sent as the string false on every login.
            props.put("Two Factor Auth", "false");
            mixpanelAPI.track("Login", props);
        } catch (JSONException e) {
            Timber.e(e, "mixpanel json failed");
        }
        Answers.getInstance().logLogin(new LoginEvent().putSuccess(true));
    }

    /**
     * Used for event tracking
     */
    public void sendEvent(String category, String action) {
        // Shorthand with an empty label and value 0.
        sendEvent(category, action, "", 0);
    }

    public void sendEvent(String category, String action, String label, long value) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
        // Log Analytics event to timber logging framework
        Timber.i("Event recorded:");
        Timber.i("\tCategory: %s", category);
        Timber.i("\tAction: %s", action);
        Timber.i("\tLabel: %s", label);
        Timber.i("\tValue: %s", value);
    }

    public void sendEvent(String category, String action, String label) {
        // Value defaults to 0.
        sendEvent(category, action, label, 0);
    }

    public void setPatientInformation(Patient patient) {

        final Crashlytics crashlytics = Crashlytics.getInstance();
        // The patient id becomes the Crashlytics user name, so crash reports can be matched to the
        // patient.
        crashlytics.core.setUserName(patient.id());

        // Profile fields set below go to the people profile identified here by the patient id; OHC
        // is reported as yes or no from the billing flag.
        mixpanelAPI.getPeople().identify(patient.id());
        mixpanelAPI.getPeople().set("Language", Locale.getDefault().getLanguage());
        mixpanelAPI.getPeople().set("Region", patient.registrationCountry());
        mixpanelAPI.getPeople().set("Timezone", patient.timeZone());
        mixpanelAPI.getPeople().set("Gender", patient.gender());
        mixpanelAPI.getPeople().set("OHC", patient.billing().isOhc() ? "yes" : "no");
        // Region and Language are also registered as super properties, so they travel on every
        // later event and not only on the profile.
        JSONObject properties = new JSONObject();
        try {
            properties.put("Region", patient.registrationCountry());
            properties.put("Language", Locale.getDefault().getLanguage());
            mixpanelAPI.registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the queued profile updates and events now rather than on Mixpanel's own schedule.
        mixpanelAPI.flush();
    }

    public void flush() {
        mixpanelAPI.flush();
    }

    public void setCampaingParameter(Uri uri) {
        mTracker.setCampaignParamsOnNextHit(uri);
    }

    public void setReferralParameter(String source, String idReferral) {
        // Both parameters are optional: a null idReferral leaves the current Mixpanel and
        // Analytics identities alone, and a null source sends no Referral event.
        if (idReferral != null) {
            // A referral id replaces both the Mixpanel distinct id and the Analytics client id.
            mixpanelAPI.identify(idReferral);
            mTracker.setClientId(idReferral);
        }
        if (source != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Referral")
                    .setAction("Source")
                    .setLabel(source)
                    .build());
            try {
                JSONObject props = new JSONObject();
                props.put("Source", source);
                mixpanelAPI.track("Referral", props);
            } catch (JSONException e) {
                Timber.e(e, "Referral tracking failed");
            }
        }
    }

    public void trackStartConsultationForTag(String type, Patient.Tag tag, boolean isLinkedAccount) {
        JSONObject props = new JSONObject();
        try {

            // A tag without a chat price is reported as Price.zero(). The amount is sent in minor
            // units as a string, so 12.50 EUR becomes Price 1250 with Currency EUR.
            final Price tagChatPrice = tag.getChatPrice().orElse(Price.zero());
            final int tagPrice = tagChatPrice.getMoney().getAmountMinorInt();
            final String tagCurrency = tagChatPrice.getMoney().getCurrencyUnit().getCurrencyCode();

            props.put("type", type);
            props.put("tag", tag.identifier());
            props.put("Price", String.format("%d", tagPrice) );
            props.put("Currency", String.format("%s", tagCurrency));
            props.put("isLinkedAccount", isLinkedAccount);
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        mixpanelAPI.track("Start Consultation", props);
    }

    public void trackStartConsultationForDoctor(String type, Optional<Doctor> doctor, boolean isLinkedAccount) {

        JSONObject props = new JSONObject();
        try {

            // An empty Optional gives an empty doctor id and a zero price, so the event is still
            // tracked.
            final String doctorsUid = doctor.map(d -> d.uid()).orElse("");

            final Price chatPrice = doctor.map(it -> it.pricing().chatPrice()).orElse(Price.zero());
            final Money money = chatPrice.getMoney();

            props.put("Price", String.format("%d", money.getAmountMinorInt()));
            // Formats the CurrencyUnit itself rather than calling getCurrencyCode; with Joda-Money
            // this prints the same currency code as the tag variant.
            props.put("Currency", String.format("%s", money.getCurrencyUnit()));

            props.put("type", type);
            props.put("doctor", doctorsUid);
            props.put("isLinkedAccount", isLinkedAccount);
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        // Sent even if building props failed part way, carrying whatever properties were added
        // before the exception.
        mixpanelAPI.track("Start Consultation", props);
    }

    public void trackStartSupportChat(Patient.Tag tag) {
        JSONObject props = new JSONObject();
        try {
            props.put("tag", tag.identifier());
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        mixpanelAPI.track("Start Support Chat", props);
    }

    /**
     * Links Mixpanel, Analytics and Crashlytics to the login uid and registers Language and Region
     * super properties from the login data.
     */
    private void identify(final LoginData loginData) {
        mixpanelAPI.identify(loginData.uid());
        mixpanelAPI.registerSuperProperties(getDefaultProperties(loginData));
        mTracker.setClientId(loginData.uid());
        Crashlytics.getInstance().core.setUserIdentifier(loginData.uid());
    }

    /**
     * On a JSON failure, returns a fresh empty object, so identify never registers a partly built
     * set.
     */
    private JSONObject getDefaultProperties(final LoginData loginData) {
        JSONObject props;
        try {
            props = new JSONObject();
            props.put("Language", loginData.lang());
            props.put("Region", loginData.registrationCountry());
        } catch (final JSONException e) {
            Timber.e(e, "mixpanel json failed");
            props = new JSONObject();
        }
        return props;
    }

    /**
     * Track how long something takes i.e. timings
     *
     * @param category The resource being timed, "image-loads", for example
     * @param name     The optional variable for this timing, such as "my-cool-image"
     * @param timing   The time, in milliseconds, that this took
     */
    public void sendTimingEvent(String category, String name, long timing) {
        mTracker.send(new HitBuilders.TimingBuilder(category, name, timing).build());
    }

    public void registerDeviceToken(String deviceToken) {
        // Stores the push token on the Mixpanel people profile of the current identity.
        mixpanelAPI.getPeople().setPushRegistrationId(deviceToken);
    }

    public MixpanelAPI getMixpanelAPI() {
        return mixpanelAPI;
    }

    /**
     * Flushes first so events tracked under the current user are sent before the super properties
     * and distinct id are cleared.
     */
    public void reset() {
        mixpanelAPI.flush();
        mixpanelAPI.clearSuperProperties();
        mixpanelAPI.reset();
    }

    public void trackLogInClick() {
        mixpanelAPI.track("Log In Click");
    }

    public void trackSignUpClick() {
        mixpanelAPI.track("Registration Click");
    }

    public void trackSplashScreen() {
        mixpanelAPI.track("Splash Screen");
    }

    public void trackRegistrationScreen() {
        mixpanelAPI.track("Registration Screen");
    }

    public void trackStartConsultationClick() {
        // Uses the same Service Selection event name as trackViewServiceSelection, but without a
        // tagIdentifier property.
        mixpanelAPI.track("Service Selection");
    }

    public void trackViewSpecialists() {
        mixpanelAPI.track("View Doctors");
    }

    public void trackViewSpecialistClicked(String doctorId) {
        JSONObject props = new JSONObject();
        try {
            props.put("doctorId", doctorId);
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        mixpanelAPI.track("View Single Doctor", props);
    }

    public void trackTreatmentSelection(TreatmentItem item) {
        JSONObject props = new JSONObject();
        try {
            props.put("tagIdentifier", item.identifier());
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        // The event is tracked even if adding tagIdentifier failed, in which case it has no
        // properties.
        mixpanelAPI.track("Treatment Selection", props);
    }

    public void trackViewServiceSelection(String serviceIdentifier) {
        JSONObject object = new JSONObject();
        try {
            object.put("tagIdentifier", serviceIdentifier);
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        mixpanelAPI.track("Service Selection", object);
    }

    public void trackViewVideoStart() {
        mixpanelAPI.track("Start Video");
    }

    public void trackViewVideoStop(int duration) {
        JSONObject props = new JSONObject();
        try {
            props.put("duration", duration);
        } catch (JSONException e) {
            Timber.d(e, "Json producing failed");
        }
        mixpanelAPI.track("Stop Video", props);
    }

    public void trackViewVideoFailed() {
        mixpanelAPI.track("Failed Video");
    }
}
