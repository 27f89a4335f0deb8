/*
 * Hosts the patient's main screens. It builds the home fragment, wires the navigation drawer, and
 * turns events from userSession into fragment changes through handleEvent. Web socket messages
 * from userSession arrive through handleSocketResponse and become incoming-call screens, chat
 * read-state updates, notifications and doctor refreshes. On resume it checks the last
 * authentication time against a 15-minute window, then either signs out, continues a BankID
 * collect call, or reloads the patient through tryReuseSession, which also starts the socket
 * service. fragmentsStack, actualFragmentTag, the toolbar colours and the stopWebSocketService
 * flag are the shared state that the lifecycle, back handling and fragment changes keep in step.
 */
package com.pelvilin.android.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.api.pelvilin.model.chat.ChatSignal;
import com.pelvilin.android.api.pelvilin.model.chat.DataUpdatedMessage;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessage;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessageAction;
import com.pelvilin.android.auth.SignicatSwedishBankId;
import com.pelvilin.android.chat.OkHttpWebSocketClientService;
import com.pelvilin.android.gcm.NotificationEvent;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsFrag;
import com.pelvilin.android.ui.home.main.HomeFrag;
import com.pelvilin.android.ui.home.main.HomePresenter;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.RxBus;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.auth.AuthUtil;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.fragment.PresenterUtil;
import com.pelvilin.android.util.guava.MoreObjects;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.networking.RetryWithDelay;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsDoctorCalling;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsNote;
import com.pelvilin.android.util.rxevents.RxPramsLinkedAccount;
import com.pelvilin.android.util.rxevents.RxPramsOnAuthSuccess;
import com.pelvilin.android.util.ui.ColorUtil;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class PatientActivity extends BaseActivity {
    /**
     * Long-lived subscription to userSession events, created in onCreate and released only in
     * onDestroy, so fragment events keep arriving across pause and resume.
     */
    private Subscription subscriptionEvents;
    /**
     * Set by the first back press on the root screen and cleared by a runnable 2000 ms later; a
     * second press while it is set exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    @BindView(R.id.navigation_view)
    NavigationView drawerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Fallback toolbar colour, assigned at the end of onCreate and applied by
     * setToolBarDefaultColor.
     */
    private ColorDrawable defaultColor;
    /**
     * Socket-response subscription with the same onCreate to onDestroy lifetime as
     * subscriptionEvents.
     */
    private Subscription subscriptionSocketResponse;

    /**
     * Set to true by onPause and cleared by the next onResume or by the delayed runnable in
     * stopWebSocketService, whichever runs first; onResume reads it to tell a quick pause/resume
     * from a real one.
     */
    private boolean stopWebSocketService = false;

    /**
     * Null until stronglyAuthenticatePatient runs; each auth request replaces it, and
     * isStrongAuthInProggress inspects the latest instance.
     */
    private SignicatSwedishBankId signicatSwedishBankId = null;

    /**
     * The two subscriptions made here live until onDestroy, unlike the per-resume `subscriptions`
     * composite that onPause releases.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFirstFragment();
        initNavigationView();

        subscribeEvents();
        subscribeSocketResponse();

        keyboard.dismissSoftKeyboard(this);

        defaultColor = new ColorDrawable(ContextCompat.getColor(this, R.color.primary_bright_blue));
    }

    /**
     * handleDeepLink also runs in onPostResume; because it empties deepLinkHandler.deepLink, a
     * stored link acts only once whichever call reaches it first.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        analyticsManager.getMixpanelAPI().getPeople().showNotificationIfAvailable(this);
        analyticsManager.getMixpanelAPI().getPeople().showSurveyIfAvailable(this);
        handleDeepLink();
    }

    @Override
    public void onDestroy() {
        if (subscriptionEvents != null) {
            subscriptionEvents.unsubscribe();
        }
        if (subscriptionSocketResponse != null) {
            subscriptionSocketResponse.unsubscribe();

        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        chatBusHelper.loadChats();
        handleDeepLink();
    }

    @Override
    protected void onPause() {
        eventManager.broadcastEmptyEvent();
        stopWebSocketService = true;
        stopWebSocketService();

        // Unsubscribing releases the RxBus subscription that onResume added; onResume builds a
        // fresh CompositeSubscription next time.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
        preferences.setLastAuthenticationTime();
        super.onPause();
    }

    private void stopWebSocketService() {
        // the service is only stopped if the activity has not been resumed in the meantime
        new Handler().postDelayed(() -> {
            if (stopWebSocketService) {
                stopService(OkHttpWebSocketClientService.closeIntent(this));
                stopWebSocketService = false;
            }
        }, 300);

    }

    @Override
    protected void onResume() {
        // A true flag means onPause ran less than 300 ms ago, so the authentication check and
        // session reload are skipped and only the framework resume runs.
        if (!stopWebSocketService) {

            stopWebSocketService = false;
            subscriptions = new CompositeSubscription();

            // Example: last authentication 16 minutes ago puts it before now minus 15 minutes, so
            // the signed-out screen opens; 10 minutes ago reuses the session.
            DateTime lastAuthenticate = preferences.getLastAuthenticationTime();
            DateTime nowMinusTimeout = DateTime.now().minusMinutes(15);

            if (lastAuthenticate.isBefore(nowMinusTimeout)) {
                Timber.i("On resume , EXPIRED LOGInnn data after 15 minues");
                launchSignedOutActivity();
                super.onResume();
            } else {
                handleOnResume();
            }

            // Only logs NotificationEvent instances; held in subscriptions so onPause releases it.
            Subscription rxSubscription = RxBus.getInstance().toObservable().subscribe(new SafeObserver<Object>() {
                @Override
                public void onSafeNext(Object event) {
                    if ((event instanceof NotificationEvent)) {
                        Timber.e("catched notifcation with RxBus %s", event.toString());
                    }
                }
            });
            subscriptions.add(rxSubscription);
        } else {
            super.onResume();
        }
        // Clearing here makes any pending stop runnable from onPause a no-op.
        stopWebSocketService = false;

    }

    /**
     * A started BankID client that already has a response means the user is coming back from the
     * BankID app, so the collect call continues instead of a plain session reload.
     */
    private void handleOnResume() {

        if (isStrongAuthInProggress()) {
            strongAuthTriggerCollectCall();
        } else {
            tryReuseSession(null);
        }
        super.onResume();
    }

    /**
     * ButterKnife.bind must follow setContentView so drawerView and drawerLayout resolve against
     * the inflated layout.
     */
    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_patient);
        ButterKnife.bind(this);
    }

    /**
     * With more than one tag on fragmentsStack back navigates inside the activity; on the root
     * screen it needs a second press to exit.
     */
    @Override
    public void onBackPressed() {
        if (fragmentsStack.size() > 1) {
            handleBackPressed();
        } else {
            handleDoubleBackClick();
        }
    }

    @Override
    protected void initNavigationDrawer() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A toolbarMenuResource of -1 means the current screen has no toolbar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (toolbarMenuResource != -1) {
            getMenuInflater().inflate(toolbarMenuResource, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the close button acts; every item returns true and super.onOptionsItemSelected is not
     * called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("onOptionsItemSelected %s", item.getTitle());
        if (item.getItemId() == android.R.id.closeButton) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Reuses the intent that launched this activity, finishing this instance before starting a
     * fresh one.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The home presenter is attached before the fragment is installed as the initial fragment
     * under "FRAG_BASE_HOME", and the toolbar is coloured for the selected account.
     */
    private void initFirstFragment() {
        PresenterUtil.init();
        PresenterUtil.addToMap("FRAG_BASE_HOME");
        Fragment initialFrag = HomeFrag.newInstance();
        new HomePresenter((HomeFrag) initialFrag, getString(R.string.chat_claim_info_text));
        initInitialFragment(initialFrag, "FRAG_BASE_HOME");
        setToolbarAndStatusBar(userSession.getSelectedAccountID());
        setToolBarTitle("FRAG_BASE_HOME");
    }

    private void initNavigationView() {
        // R.string.yes and R.string.no serve as the accessibility descriptions for opening and
        // closing; syncState after adding the listener puts the indicator in step with the drawer.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.yes, R.string.no) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        setNavigationListener();
    }

    /**
     * Each item closes the drawer first. Home re-applies account colours, chats also cancels
     * notifications, notes passes through the strong-auth gate, and logout asks for confirmation.
     * Returning true marks the item as selected.
     */
    private void setNavigationListener() {
        drawerView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.closeDrawers();
            switch (menuItem.getItemId()) {
                case R.id.nav_home:
                    eventManager.showFragment("FRAG_BASE_HOME");
                    setToolbarAndStatusBar(userSession.getSelectedAccountID());
                    break;
                case R.id.nav_account:
                    eventManager.showFragment("FRAG_BASE_ACCOUNT_LIST");
                    break;
                case R.id.nav_chat:
                    eventManager.showFragment("FRAG_BASE_CHATS_LIST");
                    clearAllPendingNotifications();
                    break;
                case R.id.nav_notes:
                    showSessionNotes();
                    break;
                case R.id.nav_about:
                    eventManager.showFragment("FRAG_BASE_WEB_VIEW");
                    break;
                case R.id.logout:
                    showLogOutDialog();
                    break;
                default:
                    break;
            }
            return true;
        });
        drawerView.setCheckedItem(R.id.nav_home);
        actionBar.setTitle(getString(R.string.menu_item_connect));
    }

    private void showSessionNotes() {
        // The notes list opens directly unless AuthUtil.needsToAuth says the patient needs strong
        // authentication and the user has not done it yet.
        if (AuthUtil.needsToAuth(userSession.getPatient()) && !userSession.isUserStronglyAuthentificated()) {
            showAuthDialogNotes();
        } else {
            eventManager.showFragment("FRAG_BASE_NOTES_LIST");
        }
    }

    private void showAuthDialogNotes() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_authenticate, null);
        Button buttonAuth = (Button) dialogView.findViewById(R.id.btn_auth);
        buttonAuth.setText(getString(R.string.auth_with_button, AuthUtil.getAuthMethodName(userSession.getPatient())));
        // The RxEvent for the notes list is the follow-up: when an AUTH_SUCCESSFUL event carries
        // it back in RxPramsOnAuthSuccess, checkSpecialEvents hands it to tryReuseSession, which
        // posts it and opens the list.
        buttonAuth.setOnClickListener(view -> {
            stronglyAuthenticatePatient(new RxEvent("FRAG_BASE_NOTES_LIST"));
            dialog.dismiss();
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Enabled shows the hamburger and unlocks the drawer; disabled locks it closed and hides the
     * indicator, and the toolbar navigation click then routes to onBackPressed. changeFragment
     * disables first and re-enables for tags containing "BASE".
     */
    public void isDrawerEnabled(boolean isEnabled) {
        if (isEnabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            actionBarDrawerToggle.syncState();
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            actionBarDrawerToggle.setToolbarNavigationClickListener(view -> onBackPressed());
            actionBarDrawerToggle.syncState();
        }
    }

    private void showLogOutDialog() {
        // Only the positive button acts; the negative one just dismisses.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_item_log_out))
                .setMessage(getString(R.string.logout_confirmation))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> logout())
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Local state is wiped right after the server logout is started on the io scheduler; its
     * result is only passed to a plain SafeObserver. The selected account ID is cleared after the
     * signed-out activity has been launched.
     */
    public void logout() {
        analyticsManager.reset();
        // The token is handed over now: the request is built on the io thread, after the
        // preferences below are cleared.
        patientApi.logoutPatient(preferences.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver<Object>());
        preferences.clearCurrentPreferences();
        pelvilinCookieJar.clear();
        userSession.setUserStronglyAuthentificated(false);
        launchSignedOutActivity();
        userSession.setSelectedAccountID("");
    }

    /**
     * CLEAR_TOP plus finish keeps this activity from remaining underneath the signed-out screen.
     */
    private void launchSignedOutActivity() {
        Timber.d("Show SignedInActivity");
        Intent intent = new Intent(this, SignedOutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Retried through RetryWithDelay(3, 2000); the list is stored in userSession on the io thread,
     * and errors only go to SafeObserver's default handling.
     */
    public void updateDoctors() {
        patientApi.getDoctorsList()
                .retryWhen(new RetryWithDelay(3, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver<DoctorsList>() {
                    @Override
                    public void onSafeNext(DoctorsList doctorsList) {
                        userSession.setDoctorsList(doctorsList);

                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        super.onSafeError(e);
                    }
                });
    }

    /**
     * Unlike the other loaders, the patient is delivered on the main thread; the
     * RELOAD_PATIENT_DATA event triggers it.
     */
    protected void updatePatient() {
        patientApi.loadPatientData()
                .retryWhen(new RetryWithDelay(2, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        Timber.e("Patient updated");
                        userSession.setPatient(patient);
                    }
                });
    }

    protected void updatePatientSessions() {
        // Reduces to: load when the patient does not need strong authentication, or does and has
        // done it. Example: needsToAuth true and not authenticated gives false, so no request.
        if (!AuthUtil.needsToAuth(userSession.getPatient()) || (AuthUtil.needsToAuth(userSession.getPatient()) && userSession.isUserStronglyAuthentificated())) {
            patientApi.loadPatientSessions()
                    .retryWhen(new RetryWithDelay(2, 1000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SafeObserver<PatientSessions>() {
                        @Override
                        public void onSafeNext(final PatientSessions patientSessions) {
                            userSession.setPatientSessions(patientSessions);
                        }
                    });
        }
    }

    /**
     * Events are observed on the main thread because handleEvent swaps fragments and changes
     * views.
     */
    private void subscribeEvents() {
        subscriptionEvents = userSession
                .getEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<RxEvent>() {
                    @Override
                    public void onSafeNext(RxEvent event) {
                        handleEvent(event);
                    }
                });
    }

    /**
     * Loading patient data doubles as the session check. On success, runs on the io thread: the
     * patient is stored before updatePatientSessions, which reads it, then the socket service
     * starts and the follow-up event, if any, is posted. Failure after the retries logs out.
     */
    private void tryReuseSession(RxEvent postExecuteEvent) {
        patientApi.loadPatientData()
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        Timber.e("tryReuseSession positive");
                        userSession.setPatient(patient);
                        analyticsManager.setPatientInformation(patient);
                        updateDoctors();
                        refreshDeviceToken();
                        updatePatientSessions();
                        activateWebSocketService();
                        if (postExecuteEvent != null) {
                            userSession.setEvents(postExecuteEvent);
                        }
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.d(e, "Session has expired. Logging out...");
                        logout();
                    }
                });
    }

    /**
     * True only when an instance exists, its client has started and a response has arrived.
     */
    private boolean isStrongAuthInProggress() {

        return signicatSwedishBankId != null && signicatSwedishBankId.sbidClientStarted && signicatSwedishBankId.signicatResponse != null;
    }

    /**
     * Callers check isStrongAuthInProggress first, since signicatSwedishBankId is null until an
     * auth request creates it.
     */
    private void strongAuthTriggerCollectCall() {
        signicatSwedishBankId.startCollectCall();
    }

    /**
     * Device registration happens only when checkPlayServices passes.
     */
    private void refreshDeviceToken() {
        if (checkPlayServices()) {
            gcmRegistrationService.registerDevice(this, preferences.getGcmProjectNumber(), deviceTokenStorage);
        }
    }

    /**
     * Both video screens intercept back: the labels they broadcast are answered elsewhere, and
     * VIDEO_SCREEN_DISSMISSED is handled in checkSpecialEvents by popping. Otherwise an open
     * drawer closes before anything is popped.
     */
    public void handleBackPressed() {
        if (fragmentsStack.peek().equals("FRAG_VIDEO_SCREEN")) {
            eventManager.broadcastSpecialEvent("VIDEO_SCREEN_SHOW_CANCEL_DIALOG");
        } else if (fragmentsStack.peek().equals("FRAG_VIDEO_INCOMING")) {
            eventManager.broadcastSpecialEvent("VIDEO_SCREEN_DISSMISSED");
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                keyboard.dismissSoftKeyboard(this);
                popBackStack();
            }
        }
    }

    private void setToolBarColor(ColorDrawable colorDrawable) {
        toolbar.setBackground(colorDrawable);
    }

    private void setToolBarDefaultColor() {
        setToolBarColor(defaultColor);
        setStatusBarColor(0);
    }

    /**
     * Resets colours before popping so the revealed screen starts from the default look. Callers
     * from onBackPressed have more than one tag on the stack, so peek after pop yields a tag. Tags
     * containing "BASE" are drawer roots: the matching item is checked and the drawer unlocked;
     * themed tags get account colours again.
     */
    private void popBackStack() {
        setToolBarDefaultColor();
        fragmentsStack.pop();
        actualFragmentTag = fragmentsStack.peek();
        manageFragmentChangeBackPressed(actualFragmentTag);
        handleUniqueToolbarName(actualFragment);
        if (actualFragmentTag.contains("BASE")) {
            resolveSelectedMenuItem();
            isDrawerEnabled(true);
        }
        if (FragmentHelper.THEMED_FRAGMENTS.contains(actualFragmentTag)) {
            setToolbarAndStatusBar(userSession.getSelectedAccountID());
        }
    }

    /**
     * Only the four drawer roots with a menu item are mapped; other tags leave the checked item
     * unchanged.
     */
    private void resolveSelectedMenuItem() {
        switch (actualFragmentTag) {
            case "FRAG_BASE_HOME":
                drawerView.setCheckedItem(R.id.nav_home);
                break;
            case "FRAG_BASE_ACCOUNT_LIST":
                drawerView.setCheckedItem(R.id.nav_account);
                break;
            case "FRAG_BASE_CHATS_LIST":
                drawerView.setCheckedItem(R.id.nav_chat);
                break;
            case "FRAG_BASE_NOTES_LIST":
                drawerView.setCheckedItem(R.id.nav_notes);
                break;
            default:
                break;
        }
    }

    /**
     * These two fragments supply a per-item title from getToolbarTitle, which replaces the
     * tag-based title.
     */
    private void handleUniqueToolbarName(Fragment actualFragment) {
        if (actualFragment instanceof DoctorDetailsFrag || actualFragment instanceof PersonalDetailsLinkedAccountFrag) {
            setToolBarTitle(((BaseFrag<?>) actualFragment).getToolbarTitle());
        }
    }

    /**
     * Example: first press at t=0 sets the flag and shows the snackbar; a press at t=1500 ms posts
     * an empty RxEvent and finishes; a press at t=2500 ms comes after the reset and counts as a
     * first press again.
     */
    private void handleDoubleBackClick() {
        if (doubleBackToExitPressedOnce) {
            userSession.setEvents(new RxEvent());
            finish();
        }
        doubleBackToExitPressedOnce = true;
        showSnackbarShort(getString(R.string.press_again_to_exit));
        new Handler().postDelayed(() -> {
            doubleBackToExitPressedOnce = false;
        }, 2000);
    }

    /**
     * Every userSession event passes through here before any fragment change; the label alone
     * picks the action, and unknown labels do nothing.
     */
    private void checkSpecialEvents(RxEvent event) {
        switch (event.getLabel()) {
            case "RESTART_PATIENT_ACTIVITY":
                restartActivity();
                break;
            case "USER_IDENTIFICATION_COPMPLETED":
                clearProfileFragments();
                break;
            case "REMOVE_ADD_CHILD_ACCOUNT_SCREEN":
                removeFragmentFromStack("FRAG_PROFILE_ADD_LINKED_ACCOUNT");
                break;
            case "REMOVE_TREATMENT_LIST_FRAG":
                removeFragmentFromStack("FRAG_TREATMENT_LIST");
                break;
            // Pops the video screen and shows the toolbar again, which changeFragment hid for
            // RxPramsDoctorCalling.
            case "VIDEO_SCREEN_DISSMISSED": //if video screen is dismissed
                popBackStack();
                toolbar.setVisibility(View.VISIBLE);
                break;

            case "SHOW_ACCOUNT_SCREEN":
                userSession.showNextOnBoardingScreen(Constants.DO_NOT_IGNORE_PERSONAL_DETAILS);
                break;
            case "RELOAD_PATIENT_DATA":
                updatePatient();
                break;
            case "AUTH_PATIENT_CHAT":
                // The labelled event is the follow-up that is posted once strong authentication
                // succeeds and the session reloads.
                RxEvent rxEvent = new RxEvent();
                rxEvent.setLabel("AUTH_PATIENT_CHAT_RESPONSE_OK");
                stronglyAuthenticatePatient(rxEvent);
                break;
            case "AUTH_PATIENT_PROFILE":
                RxEvent rxEventAuthProfile = userSession.getOnBoardingEvent(Constants.IGNORE_PERSONAL_DETAILS);
                stronglyAuthenticatePatient(rxEventAuthProfile);
                break;
            case "AUTH_SUCCESSFUL":
                // Params of any other type leave the event without a session reload.
                if (event.getPrams() instanceof RxPramsOnAuthSuccess) {
                    RxEvent onSuccessEvent = ((RxPramsOnAuthSuccess) event.getPrams()).onSuccessEvent;
                    tryReuseSession(onSuccessEvent);
                }
                break;
            case "AUTH_FAILED":
                // After a failed BankID attempt the session is still reloaded, with no follow-up
                // event.
                tryReuseSession(null);
                break;
            default:
                break;

        }
    }

    /**
     * A new instance per request, so isStrongAuthInProggress on the next resume looks at this
     * attempt.
     */
    private void stronglyAuthenticatePatient(RxEvent onSuccessEvent) {
        signicatSwedishBankId = new SignicatSwedishBankId(this, onSuccessEvent);
        signicatSwedishBankId.doBankIdAuth();
    }

    /**
     * Special labels run first; only events with a fragment tag then change colours, title and
     * fragment, in that order.
     */
    private void handleEvent(RxEvent event) {
        checkSpecialEvents(event);
        if (!Strings.isNullOrEmpty(event.getFragTag())) {
            checkForToolbarColorChanges(event);
            updateToolbar(event.getFragTag());
            changeFragment(event);
        }
    }

    private void changeFragment(RxEvent event) {
        // The drawer is locked for every change and unlocked again below only if the current tag
        // contains "BASE", so detail screens show the back arrow.
        isDrawerEnabled(false);

        Fragment fragmentToChange = fragmentHelper.getFragment(event, userSession, fragmentManager);

        // fragmentHelper may return null; then no fragment changes, but the drawer, title and
        // toolbar steps below still run.
        if (fragmentToChange != null) {
            PresenterUtil.createPresenter(fragmentToChange, event.getPrams(), userSession, this);
            changeFragment(fragmentToChange, event.getFragTag());
        }

        if (actualFragmentTag.contains("BASE")) {
            isDrawerEnabled(true);
        }

        // A linked-account screen is titled with that account's full name instead of the tag-based
        // title.
        if (event.getPrams() instanceof RxPramsLinkedAccount) {
            String linkedAccountID = ((RxPramsLinkedAccount) event.getPrams()).getLinkedAccountID();
            if (userSession.getLinkedAccountByID(linkedAccountID).isPresent()) {
                actionBar.setTitle(userSession.getLinkedAccountByID(linkedAccountID).get().getFullName());
            }
        }
        if (event.getPrams() instanceof RxPramsDoctorCalling) {
            toolbar.setVisibility(View.GONE);
        }
        // Removing the incoming-call screen from the stack means back from the video call does not
        // return to it.
        if (event.getFragTag().equals("FRAG_VIDEO_SCREEN")) { //if video screen is opened from video incoming, remove fragment
            removeFragmentFromStack("FRAG_VIDEO_INCOMING");
        }
    }

    /**
     * Precedence: a themed tag wins over any params; then chat, note and linked-account params
     * pick the account; everything else gets the default colour.
     */
    private void checkForToolbarColorChanges(RxEvent event) {
        if (FragmentHelper.THEMED_FRAGMENTS.contains(event.getFragTag())) { //if the new fragment we come to is themed
            setToolbarAndStatusBar(userSession.getSelectedAccountID());
        } else if (event.getPrams() instanceof RxPramsChat) {
            setChatScreenColors((RxPramsChat) event.getPrams());
        } else if (event.getPrams() instanceof RxPramsDoctorsNote) {
            setNoteScreenColors((RxPramsDoctorsNote) event.getPrams());
        } else if (event.getPrams() instanceof RxPramsLinkedAccount) {
            setToolbarAndStatusBar(((RxPramsLinkedAccount) event.getPrams()).getLinkedAccountID());
        } else {
            setToolBarDefaultColor();
        }
    }

    /**
     * The note is coloured for its session's patient when userSession.getAccountByID finds that
     * account; otherwise the colours stay as they are.
     */
    private void setNoteScreenColors(RxPramsDoctorsNote eventPrams) {
        PatientSessions.Session session = eventPrams.getPatientSession();

        Optional<Patient> patient = userSession.getAccountByID(session.patient().id());
        if (patient.isPresent()) {
            setToolbarAndStatusBar(patient.get().id());
        }
    }

    /**
     * Chats without a patient member leave the colours unchanged.
     */
    private void setChatScreenColors(RxPramsChat eventPrams) {
        Optional<ChatMember> chatMemberPatient = eventPrams.getChat().getPatient();
        if (chatMemberPatient.isPresent()) {
            setToolbarAndStatusBar(chatMemberPatient.get().getPatientID());
        }
    }

    /**
     * IDs not found by getLinkedAccountByID leave the toolbar and status bar as they are; the
     * status bar gets the darker variant from ColorUtil.calculateColorDark.
     */
    private void setToolbarAndStatusBar(String patientID) {
        Optional<Patient> patient = userSession.getLinkedAccountByID(patientID);

        if (patient.isPresent()) {

            ColorDrawable colorDrawable = ColorUtil.getColorDrawable(patient);
            setToolBarColor(colorDrawable);
            setStatusBarColor(ColorUtil.calculateColorDark(colorDrawable));
        }
    }

    /**
     * Relies on removeFragmentFromStack taking the tag off fragmentsStack, since the loop only
     * ends at the first non-profile tag or an empty stack. That tag is pushed a second time so the
     * pop in handleBackPressed lands on it and shows it. Example: [HOME, ACCOUNT_LIST, PROFILE_A,
     * PROFILE_B] removes both profile tags, then ACCOUNT_LIST is shown again.
     */
    private void clearProfileFragments() {
        while (fragmentsStack.size() > 0) {
            String fragTag = fragmentsStack.peek();
            if (fragTag.contains("PROFILE")) {
                removeFragmentFromStack(fragTag);
            } else {
                fragmentsStack.push(fragTag);
                handleBackPressed();
                break;
            }
        }
    }

    private void handleDeepLink() {
        Timber.e("handleDeepLink");
        // consumeLatest gives the link kind; deepLinkHandler.deepLink still holds the URI for the
        // CHATS case.
        DeepLinkHandler.DeepLink deepLink = deepLinkHandler.consumeLatest();
        switch (deepLink) {
            case CONNECT:
                eventManager.showFragment("FRAG_BASE_HOME");
                break;
            case ACCOUNT:
                eventManager.showFragment("FRAG_BASE_ACCOUNT_LIST");
                break;
            case CHATS:
                // The chat ID is the last path segment; for a path ending in "/chats/42" that is
                // "42". A URI without path segments opens nothing.
                if (deepLinkHandler.deepLink.isPresent()) {
                    Uri uri = deepLinkHandler.deepLink.get();
                    int size = uri.getPathSegments().size();
                    if (size > 0) {
                        String chatId = uri.getPathSegments().get(size - 1);
                        showChatFragment(chatId);
                    }
                } else {
                    eventManager.showFragment("FRAG_BASE_CHATS_LIST");
                }
                break;
            case RECORDS:
                eventManager.showFragment("FRAG_BASE_NOTES_LIST");
            default:
                break;
        }
        // Handled once: this runs on every resume, and consumeLatest leaves the link stored.
        deepLinkHandler.deepLink = Optional.empty();
    }

    /**
     * Started after every successful session reload; onPause schedules the matching stop.
     */
    private void activateWebSocketService() {
        startService(OkHttpWebSocketClientService.startIntent(this));
    }

    /**
     * Socket responses are observed on the main thread because the handlers open fragments and
     * post notifications.
     */
    private void subscribeSocketResponse() {
        subscriptionSocketResponse = userSession
                .getSocketResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<WebSocketMessage>() {
                    @Override
                    public void onSafeNext(WebSocketMessage response) {
                        handleSocketResponse(response);
                    }
                });
    }

    /**
     * Dispatches by subtype; any other WebSocketMessage type is dropped.
     */
    private void handleSocketResponse(WebSocketMessage response) {
        if (response instanceof ChatSignal) {
            handleSignal((ChatSignal) response);
        } else if (response instanceof ChatMessage) {
            handleChatMessage((ChatMessage) response);
        } else if (response instanceof DataUpdatedMessage) {
            handleDataUpdate((DataUpdatedMessage) response);
        }
    }

    private void handleSignal(ChatSignal signal) {
        //ignore signals sent by the current patient
        if (!MoreObjects.equal(signal.senderId, userSession.getPatient().id())) {
            // An invitation opens the incoming-call screen only from a doctor known to userSession
            // and when that screen is not already current. A cancel only acts while it is current,
            // going back through onBackPressed.
            if (signal.isCallInvitation() && !actualFragmentTag.equals("FRAG_VIDEO_INCOMING")) {
                Optional<Doctor> doctor = userSession.getDoctor(signal.senderId);

                if (doctor.isPresent()) {
                    eventManager.showVideoIncomingFragment(new RxPramsDoctorCalling(doctor.get(), signal));
                }
            } else if (signal.isCallCancelCallInvitation() && actualFragmentTag.equals("FRAG_VIDEO_INCOMING")) {
                onBackPressed();
            }
        }
    }

    private void handleChatMessage(ChatMessage msg) {
        // Claim, end and start change which chats exist, so the list is reloaded before the local
        // read-state update below.
        if ((msg.getSocketMessageAction() == WebSocketMessageAction.CLAIMCHAT) ||
                (msg.getSocketMessageAction() == WebSocketMessageAction.ENDCHAT) ||
                (msg.getSocketMessageAction() == WebSocketMessageAction.STARTCHAT)) {
            chatBusHelper.loadChats();
        }
        // Without a loaded chat list only the reload above happens; there is no read-state update
        // and no notification.
        if (userSession.getChatList() != null) {
            ChatList chatList = userSession.getChatList();
            switch (msg.getSocketMessageAction()) {
                case RECEIVEMESSAGE:
                    if (msg.isEventMessage()) {
                        updatePatientSessions(); // if event message is received, update sessions
                    }
                    setReadStatus(msg, chatList);
                    break;
                case RECEIVEIMAGE:
                    setReadStatus(msg, chatList);
                    break;
                case MARKCHATASREAD:
                    chatList.setChatRead(msg.chatId);
                    userSession.setChatList(chatList);
                    // A read receipt is no new message to notify of.
                    return;
                case ENDCHAT:
                    setReadStatus(msg, chatList);
                    break;
                default:
                    // Claim, start and the other events bring no new message to notify of.
                    return;
            }
            // The patient's own messages, sent from another device, are no new message either.
            if (!MoreObjects.equal(msg.senderId, userSession.getPatient().id())) {
                showNotification(msg);
            }
        }
    }

    /**
     * The patient's own messages change nothing. A message is marked read only while the chat
     * detail screen is on top; setChatList stores the list with the new latest message.
     */
    private void setReadStatus(ChatMessage msg, ChatList chatList) {
        if (!MoreObjects.equal(msg.senderId, userSession.getPatient().id())) {
            if (fragmentsStack.peek().equals("FRAG_CHAT_DETAIL")) {
                chatList.setChatRead(msg.chatId);
            } else {
                chatList.setChatUnRead(msg.chatId);
            }
            chatList.setLatestMessage(msg.chatId, msg);
            userSession.setChatList(chatList);
        }
    }

    private void handleDataUpdate(DataUpdatedMessage dataUpdatedMessage) {
        List<String> userTags = userSession.getPatient().getTagIdentifiers();
        // Acts only when the message tags share at least one entry with the patient's tag
        // identifiers. Example: patient tags [a, b] and message tags [b, c] overlap, so
        // ONLINEDOCTORSUPDATED refreshes doctors; an empty list on either side never matches.
        if (!Collections.disjoint(userTags, dataUpdatedMessage.getTags())) {
            switch (dataUpdatedMessage.getSocketMessageAction()) {
                case ONLINEDOCTORSUPDATED:
                    updateDoctors();
                    break;
                case UNKNOWN:
                    Timber.i("Unknown Data updated action %s", dataUpdatedMessage);
                    break;
                default:
                    break;
            }
        }
    }

    private void showNotification(ChatMessage msg) {

        // No system notification while the chat detail screen or the chat list is on top.
        if (!fragmentsStack.peek().equals("FRAG_CHAT_DETAIL") && !fragmentsStack.peek().equals("FRAG_BASE_CHATS_LIST")) {
            sendNotification(msg.chatId);
        }
    }

    private void sendNotification(String chatID) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(chatID);
        // Auto-cancel removes the notification when tapped; only-alert-once keeps updates to it
        // silent.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        // A random ID gives each message its own notification rather than replacing the previous
        // one.
        Random random = new Random();
        int NOTIFICATION_ID = random.nextInt();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Uses the default notification sound; tapping it opens this activity with the chat ID from
     * getPendingIntent.
     */
    private Notification buildNotification(String chatID) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSound(alarmSound)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_icon))
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentTitle(getString(R.string.push_message_title))
                        .setContentText(getString(R.string.push_message_touch_to_view));


        mBuilder.setContentIntent(getPendingIntent(Optional.of(chatID)));
        return mBuilder.build();
    }

    private PendingIntent getPendingIntent(Optional<String> deepLink) {
        // PendingIntents match on request code and intent, not extras, so a time-based request
        // code keeps each chat ID from being overwritten by FLAG_UPDATE_CURRENT on another
        // notification. The long milliseconds are truncated by the int cast.
        int requestId = (int) System.currentTimeMillis();
        Intent notificationIntent = new Intent(this, PatientActivity.class);
        if (deepLink.isPresent()) {
            notificationIntent.putExtra(DeepLinkHandler.CHAT_ID, deepLink.get());
        }
        return PendingIntent.getActivity(this, requestId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A chat ID extra from a notification opens that chat at once; the intent is then stored in
     * deepLinkHandler for handleDeepLink. setIntent is not called, so restartActivity still reuses
     * the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (!Strings.isNullOrEmpty(intent.getStringExtra(DeepLinkHandler.CHAT_ID))) {
            showChatFragment(intent.getStringExtra(DeepLinkHandler.CHAT_ID));
        }
        deepLinkHandler.set(intent);
    }

    /**
     * An ID missing from the current chat list falls back to the chat list screen.
     */
    private void showChatFragment(String chatID) {
        Optional<Chat> chat = userSession.getChatList().getChat(chatID);
        if (chat.isPresent()) {
            eventManager.showChatFragment(new RxPramsChat(chat.get()));
        } else {
            eventManager.showFragment("FRAG_BASE_CHATS_LIST");
        }
    }

    /**
     * Cancels every notification this app has posted, not only the chat notifications; called when
     * the chat list is opened from the drawer.
     */
    private void clearAllPendingNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
