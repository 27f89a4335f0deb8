/*
 * Base for the app's activities: it injects shared services, finishes a launcher start made on top
 * of an existing task, checks Play Services, and runs fragment navigation inside the container
 * view. Subclasses supply their layout and drawer through setLayout and initNavigationDrawer,
 * which onCreate calls in that order before it reads the toolbar and action bar. Navigation state
 * lives in three places that the methods keep in step: the fragment manager's back stack, the
 * fragmentsStack of tags, and actualFragment with its tag as the fragment on screen. Dialog and
 * snackbar helpers are also offered to subclasses.
 */
package com.pelvilin.android.ui.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.auth.SignicatCookieJar;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.gcm.DeviceTokenStorage;
import com.pelvilin.android.gcm.GcmRegistrationService;
import com.pelvilin.android.util.DeepLinkHandler;
import com.pelvilin.android.util.Device;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.fragment.FragmentHelper;
import com.pelvilin.android.util.networking.InternetConnectionUtil;
import com.pelvilin.android.util.networking.PelvilinCookieJar;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.Keyboard;
import com.pelvilin.android.util.ui.TabletUtil;
import com.pelvilin.android.util.ui.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.Stack;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {

    @Inject
    public FragmentHelper fragmentHelper;

    @Inject
    public DeepLinkHandler deepLinkHandler;

    @Inject
    public SignicatAPI signicatAPI;

    public Toolbar toolbar;
    @Inject
    public Device device;
    @Inject
    public Gson gson;
    @Inject
    public EventManager eventManager;
    @Inject
    public PelvilinCookieJar pelvilinCookieJar;
    @Inject
    public PatientApi patientApi;
    @Inject
    public AnimationUtil animationUtil;
    @Inject
    public TabletUtil tabletUtil;
    @Inject
    public InternetConnectionUtil internetConnectionUtil;
    @Inject
    public Typeface typefaceRobotoMedium;
    @Inject
    public SignicatCookieJar signicatCookieJar;
    @Inject
    public Picasso picasso;
    @Inject
    public PelvilinPreferences preferences;
    @Inject
    public AnalyticsManager analyticsManager;
    @Inject
    public GcmRegistrationService gcmRegistrationService;
    @Inject
    public DeviceTokenStorage deviceTokenStorage;
    @Inject
    public UserSession userSession;
    @Inject
    public ChatBusHelper chatBusHelper;
    /**
     * Tags of shown fragments, newest on top; tags containing "BASE" are kept once and move to the
     * top when shown again, while other tags are pushed on every visit.
     */
    public Stack<String> fragmentsStack;
    public Menu menu;
    protected Fragment actualFragment;
    protected String actualFragmentTag;
    protected FragmentManager fragmentManager;
    protected int toolbarMenuResource = -1;
    public CompositeSubscription subscriptions;
    public ActionBar actionBar = null;
    @Inject
    public Keyboard keyboard;

    @BindView(R.id.container)
    FrameLayout frameLayout;
    /**
     * At most one yes/no dialog is kept; showing a new one dismisses this one first.
     */
    private AlertDialog genericYesNoDialog;
    private Dialog playServicesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected fields are set here, before subclass hooks such as setLayout and
        // initNavigationDrawer run.
        PelvilinApp.getInstance().applicationGraph.inject(this);
        fragmentsStack = new Stack<>();
        checkPlayServices();

        // A start judged wrong finishes before any layout is set, so frameLayout, toolbar,
        // fragmentManager and actionBar stay null for that instance.
        if (isWrongInstance()) {
            finish();
        } else {
            setLayout();
            // frameLayout is a required binding, so the layout set in setLayout must contain
            // R.id.container or this call fails.
            ButterKnife.bind(this);
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            fragmentManager = getSupportFragmentManager();
            initNavigationDrawer();
            // Null unless a support action bar was set during setLayout or initNavigationDrawer;
            // setToolBarTitle checks for that.
            actionBar = getSupportActionBar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden each time the activity leaves the foreground.
        keyboard.dismissSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // The yes/no dialog cannot be cancelled, so it is closed here or its window leaks.
        if (genericYesNoDialog != null) {
            genericYesNoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
    }

    public void setToolBarTitle(String title) {
        if (actionBar != null) {
            // FragmentHelper turns the given tag or text into the title that is displayed.
            actionBar.setTitle(fragmentHelper.getToolBarTitle(title));
        }
    }

    public void setStatusBarColor(int color) {
        // Below Lollipop this method does nothing, since the status bar color cannot be set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(color);
        }
    }

    /**
     * method to initialize navigation drawer, overridden by subclasses
     */
    protected void initNavigationDrawer() {
    }

    /**
     * method to setup the specific layout, overridden by subclasses. After setup the layout view
     * the views annotated with @BindView are bound
     */
    protected void setLayout() {
    }

    /**
     * setup initial fragment to container
     *
     * @param fragInitial       to initialize in the container
     * @param initialFragmentTag
     */
    protected void initInitialFragment(Fragment fragInitial, String initialFragmentTag) {
        // Sets the first fragment: it is added to the container and to the back stack, and becomes
        // actualFragment, the one that later transitions hide.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fragInitial, initialFragmentTag);
        fragmentTransaction.addToBackStack(initialFragmentTag);
        // Tracking is updated only if commit does not throw, for example when state was already
        // saved; the error is only logged and the fragment stays untracked.
        try {
            fragmentTransaction.commit();
            actualFragmentTag = initialFragmentTag;
            actualFragment = fragInitial;
            fragmentsStack.push(initialFragmentTag);
        } catch (Exception e) {
            Timber.e("init fragment error %s", e.toString());
        }
    }

    /**
     * manage fragment transition and updates the actual displayed fragment.
     *
     * @param newFragment fragment to add to fragment manager, or to show if it is already added and hidden
     * @param fragTag     to use as identifier for the instance and add it to backstack
     */
    protected void changeFragment(Fragment newFragment, String fragTag) {
        if (newFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // An added fragment that is already visible gets an empty transaction, but the tag
            // stack and actualFragment below are still updated.
            if (newFragment.isAdded()) { // if the fragment is already in container
                if (newFragment.isHidden()) {
                    transaction.hide(actualFragment);
                    transaction.show(newFragment);
                }
            } else { // fragment needs to be added to frame container
                // actualFragment must already be set, normally by initInitialFragment, because it
                // is the fragment hidden here.
                transaction.add(R.id.container, newFragment, fragTag);
                transaction.hide(actualFragment);
                transaction.addToBackStack(fragTag);
            }
            Timber.e("Actual Fragment : %s", fragTag);
            // The tag stack changes before the commit; the commit allows state loss, so it also
            // goes through after state has been saved.
            addFragmentToBackStack(newFragment, fragTag);
            transaction.commitAllowingStateLoss();
            actualFragmentTag = fragTag;
            actualFragment = newFragment;
            invalidateOptionsMenu();
        }
    }

    private void addFragmentToBackStack(Fragment newFragment, String fragTag) {
        // Assuming each fragment's tag equals fragTag: from stack [HOME_BASE, A], showing
        // HOME_BASE gives [A, HOME_BASE], and then showing A gives [A, HOME_BASE, A].
        if (newFragment.getTag().contains("BASE")) {
            if (!isFragInStack(fragTag))
                fragmentsStack.push(fragTag);
            else
                changePositionInStack(fragTag);
        } else {
            fragmentsStack.push(fragTag);
        }
    }

    /**
     * manage fragment transition when going back and updates the actual displayed fragment.
     *
     * @param newFragment fragment to show, or to add if it is not in the fragment manager yet
     * @param fragTag     of the instance to be added in the backstack of the fragmentmanager
     */
    protected void changeFragmentGoBack(Fragment newFragment, String fragTag) {
        // Unlike changeFragment, this leaves fragmentsStack alone, so callers must keep the tag
        // stack in step themselves.
        if (newFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            if (newFragment.isAdded()) {// if the fragment is already in container
                if (newFragment.isHidden()) {
                    // A current fragment whose tag lacks "BASE" is removed and the newest back
                    // stack entry is popped; a BASE fragment is only hidden, so it stays in the
                    // manager with its state.
                    if (!actualFragment.getTag().contains("BASE")) {
                        transaction.remove(actualFragment);
                        transaction.show(newFragment);
                        transaction.commit();
                        fragmentManager.popBackStack();
                    } else {
                        transaction.hide(actualFragment);
                        transaction.show(newFragment);
                        transaction.commit();
                    }
                }
            } else { // fragment needs to be added to frame container
                // A fragment that is new to the manager is added as in forward navigation, but
                // with the backward animations.
                transaction.add(R.id.container, newFragment, fragTag);
                transaction.hide(actualFragment);
                transaction.addToBackStack(fragTag);
                transaction.commit();
            }

            actualFragmentTag = fragTag;
            actualFragment = newFragment;
            invalidateOptionsMenu();
        }
    }

    private void changePositionInStack(String fragTag) {
        // Only the first match is moved; indexOf returns -1 for an absent tag, and then nothing
        // changes.
        int fragPos = fragmentsStack.indexOf(fragTag);
        if (fragPos != -1) {
            fragmentsStack.remove(fragPos);
            fragmentsStack.push(fragTag);
        }
    }

    private boolean isFragInStack(String fragTag) {
        for (String tag : fragmentsStack) {
            if (tag.equals(fragTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * pop up fragment and delete it from stack
     */
    public void removeFragmentFromStack(String fragTag) {
        // Only the first matching tag is removed, and only then is the fragment with that tag
        // removed from the manager; an unknown tag does nothing.
        for (int i = 0; i < fragmentsStack.size(); i++) {
            if (fragmentsStack.get(i).equals(fragTag)) {
                fragmentsStack.remove(i);
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.remove(fragmentManager.findFragmentByTag(fragTag));
                trans.commit();
                break;
            }
        }
    }

    /**
     * when the back button has been pressed, by this method decide which fragment has to be displayed
     *
     * @param fragmentTag of the fragment to be displayed
     */
    protected void manageFragmentChangeBackPressed(String fragmentTag) {
        // The lookup either finds the live fragment or builds a new one, which
        // changeFragmentGoBack then adds instead of showing.
        Fragment newFragment = lookUpForFragmentByTag(fragmentTag);
        updateToolbar(fragmentTag);
        changeFragmentGoBack(newFragment, fragmentTag);
    }

    protected Fragment lookUpForFragmentByTag(String fragmentTag) {
        Fragment newFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // Falls back to a new instance from FragmentHelper when the manager holds no fragment with
        // this tag.
        if (newFragment == null) newFragment = FragmentHelper.getFragmentInstanceByTag(fragmentTag);
        return newFragment;
    }

    protected void updateToolbar(String fragmentTag) {
        setToolBarTitle(fragmentTag);
    }

    public void showGenericYesNoDialog(String title, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        if (genericYesNoDialog != null) {
            genericYesNoDialog.dismiss();
            genericYesNoDialog = null;
        }
        // Not cancelable, so the user must press yes or no; "no" is on the neutral button.
        genericYesNoDialog =
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, yes)
                        .setNeutralButton(R.string.no, no)
                        .show();
    }

    public void showSnackbarShort(String msg) {
        // Every snackbar is anchored to the container view bound in onCreate.
        ViewUtil.showSnackBar(frameLayout, msg, Snackbar.LENGTH_SHORT);
    }

    public void showSnackbarLong(String msg) {
        ViewUtil.showSnackBar(frameLayout, msg, Snackbar.LENGTH_LONG);
    }

    public void showSnackbarNoInternet() {
        ViewUtil.showSnackBar(frameLayout, getString(R.string.error_no_internet), Snackbar.LENGTH_SHORT);
    }

    public void showSnackbarInstallApp(String packageName) {
        ViewUtil.showSnackBarInstallAppButton(frameLayout, getResources().getString(R.string.error_app_not_installed), Snackbar.LENGTH_LONG, packageName);
    }

    private boolean isWrongInstance() {
        Timber.d("isWrongInstance");
        // True only when this activity is not the root of its task and was started by a launcher
        // MAIN intent; the root instance, or any other intent, gives false.
        boolean result = true;
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            boolean isMainAction = intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN);
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER) || !isMainAction) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    protected boolean checkPlayServices() {
        boolean result = false;
        // Returns true only on SUCCESS; a resolvable error shows the Play Services error dialog,
        // and any other error finishes the activity.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                // 9000 is passed as the request code for the resolution result. onCreate and
                // onResume both check, so a dialog still showing is not shown a second time.
                if (playServicesDialog == null || !playServicesDialog.isShowing()) {
                    playServicesDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 9000);
                    playServicesDialog.show();
                }
            } else {
                Timber.i("GCM This device is not supported.");
                finish();
            }
        } else {
            result = true;
        }
        return result;
    }
}
