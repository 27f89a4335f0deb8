/*
 * Gathers shared helpers (fragment navigation, the user session, API clients, networking, crypto,
 * JSON, image loading, analytics, UI utilities, validation and preferences) into one object whose
 * public fields an injector fills through @Inject, so callers reach them through a single
 * reference. It holds no logic, constructor or methods, and every field stays null until injection
 * has run on the instance, so the instance must be injected before any field is read.
 */
package com.pelvilin.android.core;

import android.graphics.Typeface;

import com.google.gson.Gson;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.security.CryptoManager;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.Keyboard;
import com.pelvilin.android.util.ui.TabletUtil;
import com.pelvilin.android.util.validators.ValidationUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * A class filled with stuff that can safely be put into a singleton.
 * Store all "technical", globally used staff that doesn't control
 * any app-specific logic in here.
 *
 */
public class UtilityWrapper {

    /**
     * Fields are public and non-final because field injection assigns them after construction,
     * which a final field would not allow.
     */
    @Inject
    public FragmentHelper fragmentHelper;

    /**
     * UserSession keeps patient, chat list, doctor and session state in behavior subjects, so a
     * new subscriber gets the latest value at once.
     */
    @Inject
    public UserSession userSession;

    @Inject
    public PatientApi patientApi;

    @Inject
    public SignicatAPI signicatAPI;

    @Inject
    public InternetConnectionUtil internetConnectionUtil;

    @Inject
    public PelvilinCookieJar pelvilinCookieJar;

    @Inject
    public CryptoManager cryptoManager;

    @Inject
    public Gson gson;

    @Inject
    public TabletUtil tabletUtil;

    @Inject
    public Picasso picasso;

    @Inject
    public AnalyticsManager analyticsManager;

    @Inject
    public GcmRegistrationService gcmRegistrationService;

    @Inject
    public Keyboard keyboard;

    @Inject
    public EventManager eventManager;

    @Inject
    public Typeface typefaceRobotoMedium;

    @Inject
    public Device device;

    @Inject
    public AnimationUtil animationUtil;

    @Inject
    public DeepLinkHandler deepLinkHandler;

    @Inject
    public ChatBusHelper chatBusHelper;

    @Inject
    public PelvilinPreferences preferences;

    @Inject
    public ValidationUtils validationUtils;
}
