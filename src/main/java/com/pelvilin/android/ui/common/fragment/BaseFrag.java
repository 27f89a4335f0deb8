/*
 * Base class for screens built as support-library fragments paired with a presenter of type T. In
 * onCreate it pulls shared helpers from the application's dependency graph through a
 * UtilityWrapper, then sets up the subscription container, context and inflater. onResume starts
 * the presenter, and onDestroyView unbinds views, cancels every tracked Rx subscription and stops
 * the presenter. Network reloads and presenter-supplied subscriptions share one
 * CompositeSubscription. A busy flag toggles the pull-to-refresh spinner together with the
 * registered disableable views, while messages and back navigation go through the host, which is
 * cast to BaseActivity.
 */
package com.pelvilin.android.ui.common.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.core.UtilityWrapper;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.networking.RetryWithDelay;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.Keyboard;
import com.pelvilin.android.util.ui.TabletUtil;
import com.pelvilin.android.util.ui.ViewUtil;
import com.pelvilin.android.util.validators.ValidationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFrag<T extends BasePresenterInterface> extends Fragment {

    //Helpers
    protected AnalyticsManager analyticsManager;
    protected ChatBusHelper chatBusHelper;
    protected PelvilinPreferences preferences;
    protected PatientApi patientApi;
    protected FragmentHelper fragmentHelper;
    protected Device device;
    protected EventManager eventManager;
    protected DeepLinkHandler deepLinkHandler;
    /**
     * Filled by the application graph in onCreate and read only by inject(), which copies its
     * members into the protected helper fields.
     */
    private UtilityWrapper utilityWrapper;
    protected UserSession userSession;
    protected Picasso picasso;
    protected InternetConnectionUtil internetConnectionUtil;
    protected GcmRegistrationService gcmRegistrationService;
    protected Typeface typefaceRobotoMedium;
    protected AnimationUtil animationUtil;
    protected Gson gson;
    protected PelvilinCookieJar pelvilinCookieJar;
    protected TabletUtil tabletUtil;
    protected Keyboard keyboard;
    protected ValidationUtils validationUtils;

    //Other
    protected Context ctx;
    protected LayoutInflater layoutInflater;
    /**
     * Holds every subscription started here or passed to addSubscription; clear() in unsubscribe
     * cancels them all but leaves the container usable if the view is created again.
     */
    protected CompositeSubscription listSubscriptions;
    /**
     * Set from outside via setPresenter; if it is still null when the fragment resumes, onResume
     * leaves the screen instead of starting it.
     */
    protected T presenter;
    protected Unbinder unbinder;
    /**
     * Views that enableViews switches on and off while a call is running; it starts empty and
     * subclasses add to it.
     */
    protected ArrayList<View> listDisableableViews;
    protected BaseFrag thisFragment;

    /**
     * Optional binding: layouts without this id leave it null, and every use checks for that.
     */
    @Nullable @BindView(R.id.swipe_to_refresh) protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wrapper must be injected before inject() reads it, and init() runs afterwards
        // because it needs getActivity(), which is attached by the time onCreate runs.
        utilityWrapper = new UtilityWrapper();
        PelvilinApp.getInstance().applicationGraph.inject(utilityWrapper);
        inject();

        init();
    }

    @Override
    public void onDestroyView() {
        // Unbinding first nulls bound views such as swipeRefreshLayout, so a pending refresh post
        // sees null and does nothing; then the subscriptions are cancelled so no further results
        // arrive, and finally the presenter is stopped.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unsubscribe();
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment without a presenter cannot work, so it pops itself through the host's
        // back handling.
        if (presenter != null) {
            presenter.start();
        } else {
            goBack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tabletUtil was copied in onCreate, which runs before onViewCreated; the same margin goes
        // on the left and right with none on top or bottom, and a null container skips the
        // padding.
        if (tabletUtil.isTablet() && getLayoutContainer() != null) {
            getLayoutContainer().setPadding(tabletUtil.getTabletMargin(), 0, tabletUtil.getTabletMargin(), 0);
        }
    }

    private void init() {
        thisFragment = this;

        listDisableableViews = new ArrayList<>();
        listSubscriptions = new CompositeSubscription();

        ctx = getActivity();
        layoutInflater = getActivity().getLayoutInflater();
    }

    protected void setToolBarTitle(String input) {
        // The isAdded() guard here and in the other host calls avoids touching getActivity() once
        // detached; the host must be a BaseActivity or the cast throws.
        if (isAdded()) {
            ((BaseActivity) getActivity()).setToolBarTitle(input);
        }
    }

    protected void showSnackbarShort(String msg) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showSnackbarShort(msg);
        }
    }

    protected void showSnackbarLong(String msg) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showSnackbarLong(msg);
        }
    }

    public void showSnackbarLong(int resID) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showSnackbarLong(getString(resID));
        }
    }

    public void showSnackbarNoInternet() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showSnackbarNoInternet();
        }
    }

    public void showSnackbarError() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showSnackbarShort(getString(R.string.err_occurred));
        }
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    protected void isRefreshing(final boolean value) {
        if (isAdded() && swipeRefreshLayout != null) {
            // Posting defers the change to the view's message queue; the inner check repeats
            // because the view may have been unbound before the runnable runs.
            swipeRefreshLayout.post(() -> {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(value);
                }
            });
        }
    }

    public void dismissSoftKeyboard() {
        keyboard.dismissSoftKeyboard(getActivity());
    }

    protected String getETVal(EditText editText) {
        return ViewUtil.getETVal(editText);
    }

    protected void reloadDoctorsNotes() {
        // Marks the screen busy, loads on the io scheduler and delivers on the main thread;
        // success stores the sessions in UserSession, and both success and error clear the busy
        // state. Failures pass through RetryWithDelay first.
        isOngoingAPICall(true);
        Subscription subscription = patientApi.loadPatientSessions()
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<PatientSessions>() {

                    @Override
                    public void onSafeNext(PatientSessions patientSessions) {
                        userSession.setPatientSessions(patientSessions);
                        isOngoingAPICall(false);
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        isOngoingAPICall(false);
                    }
                });
        // Tracking the subscription lets onDestroyView cancel a load that is still in flight.
        listSubscriptions.add(subscription);
    }

    protected void reloadDoctorsList() {
        // Same flow as reloadDoctorsNotes, storing the doctors list in UserSession instead.
        isOngoingAPICall(true);
        Subscription subscription = patientApi.getDoctorsList()
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<DoctorsList>() {

                    @Override
                    public void onSafeNext(DoctorsList doctorsList) {
                        userSession.setDoctorsList(doctorsList);
                        isOngoingAPICall(false);
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        isOngoingAPICall(false);
                    }
                });
        listSubscriptions.add(subscription);
    }

    /**
     * Updates UserSession silently: unlike the two reloads above, it never toggles the busy state,
     * so the screen stays usable while it runs.
     */
    protected void reloadPatient() {
        Subscription subscription = patientApi.loadPatientData()
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {

                    @Override
                    public void onSafeNext(Patient patient) {
                        userSession.setPatient(patient);
                    }

                });
        listSubscriptions.add(subscription);
    }

    public void isOngoingAPICall(boolean input) {
        // Example: isOngoingAPICall(true) shows the spinner and disables every registered view;
        // isOngoingAPICall(false) hides the spinner and re-enables them.
        if (input) {
            isRefreshing(true);
            enableViews(false);
        } else {
            isRefreshing(false);
            enableViews(true);
        }
    }

    public void isOngoingAPICall(boolean input, String msgToShow) {
        // The message is shown for both true and false input.
        isOngoingAPICall(input);
        showSnackbarLong(msgToShow);
    }

    public void isOngoingAPICall(boolean input, int resID) {
        isOngoingAPICall(input);
        // Any exception from resolving or showing the message is dropped, after the busy state has
        // already changed.
        try {
            showSnackbarLong(getString(resID));
        } catch (Exception e) {

        }
    }

    public void showToast(int resID) {
        if (isAdded()) {
            Toast.makeText(getActivity(), getString(resID), Toast.LENGTH_SHORT).show();
        }
    }

    public void goBack() {
        if (isAdded()) {
            getActivity().onBackPressed();
        }
    }

    public void addSubscription(Subscription subscription) {
        // Lets a presenter tie its own Rx work to this fragment's view lifetime, since the same
        // container is cleared in onDestroyView.
        listSubscriptions.add(subscription);
    }

    protected void enableViews(boolean isEnabled) {
        // Only views listed in listDisableableViews change; an empty list makes this a no-op.
        if (isAdded()) {
            for (View v : listDisableableViews) {
                v.setEnabled(isEnabled);
            }
        }
    }

    protected void setDisableableViews() {
        //Extenders should override this
    }

    protected void unsubscribe() {
        // The null check covers a call made before init() has created the container.
        if (listSubscriptions != null) {
            listSubscriptions.clear();
        }

    }

    public String getToolbarTitle() {
        // Default for fragments that set no title; subclasses override it.
        return "";
    }

    /**
     * Each fragment must provide a layout view where their margins will be defined for tablets
     */
    protected abstract View getLayoutContainer();

    /**
     * Copies each helper from the wrapper into a field subclasses can use; it must run after
     * applicationGraph.inject(utilityWrapper) has filled the wrapper.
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
        tabletUtil = utilityWrapper.tabletUtil;
        keyboard = utilityWrapper.keyboard;
        validationUtils = utilityWrapper.validationUtils;
    }
}
