/*
 * Base for presenters paired with a view of type T. The constructor builds a UtilityWrapper, has
 * the application graph inject it, copies its helpers into protected fields, and only then stores
 * the view. stop() drops the view reference, and BaseFrag triggers this from onDestroyView through
 * its presenter's stop.
 */
package com.pelvilin.android.ui.common.presenter;

import android.graphics.Typeface;

import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.core.UtilityWrapper;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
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
import com.squareup.picasso.Picasso;

public class BasePresenter<T extends BaseFragInterface> {

    //Helpers
    protected AnalyticsManager analyticsManager;
    protected ChatBusHelper chatBusHelper;
    protected PelvilinPreferences preferences;
    protected PatientApi patientApi;
    protected FragmentHelper fragmentHelper;
    protected Device device;
    protected EventManager eventManager;
    protected DeepLinkHandler deepLinkHandler;
    private UtilityWrapper utilityWrapper;
    protected UserSession userSession;
    protected Picasso picasso;
    protected InternetConnectionUtil internetConnectionUtil;
    protected GcmRegistrationService gcmRegistrationService;
    protected Typeface typefaceRobotoMedium;
    protected AnimationUtil animationUtil;
    protected Gson gson;
    protected PelvilinCookieJar pelvilinCookieJar;
    protected CryptoManager cryptoManager;

    /**
     * Null before construction finishes and again after stop(); subclass code that calls back into
     * the view has to check for null, especially in async results that arrive after the fragment's
     * view is gone.
     */
    protected T view;

    /**
     * Needs PelvilinApp's graph ready when constructed. Injection happens before the view is stored.
     */
    public BasePresenter(T view) {
        utilityWrapper = new UtilityWrapper();
        PelvilinApp.getInstance().applicationGraph.inject(utilityWrapper);
        inject();

        this.view = view;
    }

    public void stop() {
        // Clearing the reference keeps this presenter from holding a destroyed fragment; nothing
        // else is released, so the injected helpers remain usable.
        if (view != null) {
            view = null;
        }
    }

    /**
     * Mirrors BaseFrag's copying from the same wrapper type, but also takes cryptoManager and
     * skips the tablet, keyboard and validation helpers.
     */
    private void inject() {
        preferences = utilityWrapper.preferences;
        patientApi = utilityWrapper.patientApi;
        deepLinkHandler = utilityWrapper.deepLinkHandler;
        analyticsManager = utilityWrapper.analyticsManager;
        device = utilityWrapper.device;
        fragmentHelper = utilityWrapper.fragmentHelper;
        picasso = utilityWrapper.picasso;
        userSession = utilityWrapper.userSession;
        chatBusHelper = utilityWrapper.chatBusHelper;
        gcmRegistrationService = utilityWrapper.gcmRegistrationService;
        typefaceRobotoMedium = utilityWrapper.typefaceRobotoMedium;
        gson = utilityWrapper.gson;
        animationUtil = utilityWrapper.animationUtil;
        eventManager = utilityWrapper.eventManager;
        internetConnectionUtil = utilityWrapper.internetConnectionUtil;
        pelvilinCookieJar = utilityWrapper.pelvilinCookieJar;
        cryptoManager = utilityWrapper.cryptoManager;
    }
}
