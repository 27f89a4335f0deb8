/*
 * Runs the screens shown before sign-in. It picks the first fragment, then reacts to user-session
 * events by swapping fragments, opening the patient screen, or falling back after too many PIN
 * attempts. On create, initFirstFragment chooses the walkthrough or the PIN screen and builds that
 * fragment's presenter. subscribeEvents then delivers session events on the main thread to
 * handleEvent, which checks special labels first and then changes fragment when the event names
 * one. The fragment stack, the current tag and the toolbar are shared with BaseActivity, and the
 * subscription is released in onDestroy.
 */
package com.pelvilin.android.ui.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.pin.PinScreenPresenter;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughPresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.fragment.PresenterUtil;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.rxevents.RxEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignedOutActivity extends BaseActivity {

    /**
     * Stays null until subscribeEvents runs, and is kept so onDestroy can unsubscribe.
     */
    private Subscription subscriptionEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFirstFragment();
        subscribeEvents();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_base);
    }

    @Override
    public void onBackPressed() {
        // With one fragment left, back closes the activity rather than popping to an empty stack;
        // e.g. the stack [frag_walk, frag_sign_up] pops to frag_walk, while the stack [frag_pin]
        // finishes.
        if (fragmentsStack.size() > 1)
            popBackStack();
        else finish();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before subscribeEvents has assigned the
        // subscription.
        if (subscriptionEvents != null) subscriptionEvents.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void initNavigationDrawer() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Up arrow is enabled but the toolbar starts hidden; checkForToolbarVisibility shows
        // it later for screens other than the walkthrough and PIN screens.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A value of -1 means the current screen has no menu resource, so nothing is inflated.
        if (toolbarMenuResource != -1) getMenuInflater().inflate(toolbarMenuResource, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through the same back-stack logic as the back key, and every item reports itself
        // as handled.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    private void initFirstFragment() {
        Fragment initialFragment;
        // The walkthrough is chosen only when both the encrypted password and the PIN code are
        // null or empty; a saved PIN alone still leads to frag_pin.
        if (Strings.isNullOrEmpty(preferences.getPasswordEncrypted()) && Strings.isNullOrEmpty(preferences.getPinCode())) {
            initialFragment = fragmentHelper.getWallktroughFragment();
            new WalktroughPresenter((WalktroughFrag) initialFragment);
            initInitialFragment(initialFragment, "frag_walk");
        } else {
            initialFragment = fragmentHelper.getSignInPinFragment();
            new PinScreenPresenter((PinScreenFrag) initialFragment, true);
            initInitialFragment(initialFragment, "frag_pin");
        }
        toolbar.setVisibility(View.GONE);
    }

    private void popBackStack() {
        // Pop removes the current tag, then peek makes the entry below it current; this needs at
        // least two entries, which onBackPressed checks.
        fragmentsStack.pop();
        actualFragmentTag = fragmentsStack.peek();
        manageFragmentChangeBackPressed(actualFragmentTag);
        checkForToolbarVisibility();
        handleStatusBarColor();
    }

    private void handleStatusBarColor() {
        // Only the walkthrough is told it came back from the back stack, and only on a pop, not
        // when it is shown going forward.
        if (actualFragment instanceof WalktroughFrag)
            ((WalktroughFrag) actualFragment).onFragmentPopedFromBackstack();
    }

    private void exceededMaxAttemptsOfPin() {
        // The PIN screen is removed from the stack before the walkthrough is shown.
        removeFragmentFromStack("frag_pin");
        eventManager.showFragment("frag_walk");
        keyboard.dismissSoftKeyboard(this);
    }

    //--------------------------------------------- RX ---------------------------------------------

    private void subscribeEvents() {
        // Events are received on an io thread but handled on the main thread, so handleEvent can
        // touch views; only onSafeNext is overridden.
        subscriptionEvents = userSession.getEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<RxEvent>() {
                    @Override
                    public void onSafeNext(RxEvent event) {
                        handleEvent(event);
                    }
                });
    }

    private void handleEvent(RxEvent event) {
        // Special labels are handled before the tag check, so one event can both trigger a special
        // action and change the fragment.
        checkSpecialEvents(event);
        // An event without a fragment tag changes neither the toolbar nor the fragment.
        if (!Strings.isNullOrEmpty(event.getFragTag())) {
            updateToolbar(event.getFragTag());
            changeFragment(event);
        }
    }

    private void changeFragment(RxEvent event) {
        Fragment fragmentToChange = fragmentHelper.getFragment(event, userSession, fragmentManager);
        // When the helper returns null, no fragment is shown, but toolbar visibility is still
        // rechecked below.
        if (fragmentToChange != null) {
            PresenterUtil.createPresenter(fragmentToChange, event.getPrams(), userSession, this);
            changeFragment(fragmentToChange, event.getFragTag());
        }
        checkForToolbarVisibility();
    }

    private void checkForToolbarVisibility() {
        // actualFragmentTag must be non-null here; the toolbar is hidden only for the walkthrough
        // and PIN screens.
        if (actualFragmentTag.equals("frag_walk") || actualFragmentTag.equals("frag_pin"))
            toolbar.setVisibility(View.GONE);
        else toolbar.setVisibility(View.VISIBLE);
    }

    private void checkSpecialEvents(RxEvent event) {
        // The label must not be null, since a switch on a null String throws; any other label does
        // nothing.
        switch (event.getLabel()) {
            case "LAUNCH_PATIENT_ACTIVITY":
                launchSignedInActivity();
                break;
            case "PIN_MAX_ATTEMPTS_EXCEDED":
                exceededMaxAttemptsOfPin();
                break;
        }
    }

    private void launchSignedInActivity() {
        keyboard.dismissSoftKeyboard(this);
        Intent intent = new Intent(this, PatientActivity.class);
        // CLEAR_TOP clears activities above an existing PatientActivity, and finish() removes this
        // one so back does not return to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
