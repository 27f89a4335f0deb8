/*
 * Maps fragment tags and navigation events to Fragment instances and toolbar titles. getFragment
 * reads an RxEvent's tag and parameter type and returns a new fragment from one of the factory
 * getters. For the five base tags it instead reuses one already in the FragmentManager via
 * lookUpForFragmentByTag, which falls back to getFragmentInstanceByTag. getToolBarTitle turns a
 * tag into a localized string through the stored Context, the only use of that field. The tag
 * literals are shared with EventManager, so a tag renamed in one place must be renamed in all of
 * them.
 */
package com.pelvilin.android.util.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvilin.android.R;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.ui.account.address.AddressFrag;
import com.pelvilin.android.ui.account.code.CodesFrag;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.email.EmailFrag;
import com.pelvilin.android.ui.account.linkedaccount.add.AddLinkedAccountFrag;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.account.password.PasswordFrag;
import com.pelvilin.android.ui.account.payment.CardFrag;
import com.pelvilin.android.ui.account.phone.PhoneFrag;
import com.pelvilin.android.ui.account.pin.PinFrag;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.chat.image.FullScreenImageFrag;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;
import com.pelvilin.android.ui.chat.video.accepted.VideoCallFrag;
import com.pelvilin.android.ui.chat.video.incoming.IncomingCallFrag;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsFrag;
import com.pelvilin.android.ui.doctor.list.DoctorsListFrag;
import com.pelvilin.android.ui.home.main.HomeFrag;
import com.pelvilin.android.ui.home.services.ServicesFrag;
import com.pelvilin.android.ui.home.treatment.TreatmentListFrag;
import com.pelvilin.android.ui.home.web.WebViewFrag;
import com.pelvilin.android.ui.notes.detail.NoteDetailFrag;
import com.pelvilin.android.ui.notes.list.NotesListFrag;
import com.pelvilin.android.ui.signin.login.LoginFrag;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.register.RegisterFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsDoctor;
import com.pelvilin.android.util.rxevents.RxPramsDoctorCalling;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsList;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsNote;
import com.pelvilin.android.util.rxevents.RxPramsImageDetail;
import com.pelvilin.android.util.rxevents.RxPramsLinkedAccount;
import com.pelvilin.android.util.rxevents.RxPramsTreatmentList;

import java.util.ArrayList;

public class FragmentHelper {
    private Context ctx;

    public FragmentHelper(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Five tags kept in a static list built with a double-brace initializer, which creates an
     * anonymous ArrayList subclass. The entries are the same literals EventManager and getFragment
     * use, and "frag_services" is lower case unlike the rest, so any equals-based lookup needs the
     * exact spelling.
     */
    public static ArrayList<String> THEMED_FRAGMENTS = new ArrayList<String>() {{
        add("FRAG_BASE_HOME");
        add("FRAG_DOCTORS_LIST");
        add("FRAG_TREATMENT_LIST");
        add("frag_services");
        add("FRAG_DOCTOR_DETAILS");
    }};

    // Base Home Fragment
    public Fragment getHomeFragment(FragmentManager fm) {
        // Returns the fragment the manager already holds under this tag rather than a second
        // instance; HomeFrag is built only when none exists.
        return lookUpForFragmentByTag("FRAG_BASE_HOME", fm);
    }

    // Base Account Fragment
    public Fragment getAccountFragment(FragmentManager fm) {
        return lookUpForFragmentByTag("FRAG_BASE_ACCOUNT_LIST", fm);
    }

    // Base Chats Fragment
    public Fragment getChatsFragment(FragmentManager fm) {
        return lookUpForFragmentByTag("FRAG_BASE_CHATS_LIST", fm);
    }

    // Base Notes Fragment
    public Fragment getNotesFragment(FragmentManager fm) {
        return lookUpForFragmentByTag("FRAG_BASE_NOTES_LIST", fm);
    }

    /**
     * Same reuse-or-create lookup as the four base getters above, for the web view tag.
     */
    public Fragment getWebViewFragment(FragmentManager fm) {
        return lookUpForFragmentByTag("FRAG_BASE_WEB_VIEW", fm);
    }

    // Full Screen Image
    public Fragment getImageDetailFragment() {
        // Unlike the base getters, this and every getter below return a fresh instance on each
        // call and never consult a FragmentManager.
        return FullScreenImageFrag.newInstance();
    }

    // Doctor Details
    public Fragment getDoctorDetailFragment() {
        return DoctorDetailsFrag.newInstance();
    }

    // Session Note
    public Fragment getSessionNoteFragment() {
        return NoteDetailFrag.newInstance();
    }

    public Fragment getTreatmentListFragment() {
        return TreatmentListFrag.newInstance();
    }

    public Fragment getDoctorsListFragment() {
        return DoctorsListFrag.newInstance();
    }

    // Activate Service
    public Fragment getActivateServiceFragment() {
        return ServicesFrag.newInstance();
    }

    public Fragment getChatDetailFragment() {
        return ChatFrag.newInstance();
    }

    public Fragment getProfilePersonalDetailsFragment() {
        return PersonalDetailsFrag.newInstance();
    }

    public Fragment getProfileLinkedPersonalDetailsFragment() {
        return PersonalDetailsLinkedAccountFrag.newInstance();
    }

    public Fragment getAddAccountFragment() {
        return AddLinkedAccountFrag.newInstance();
    }

    public Fragment getProfilePhoneFragment() {
        return PhoneFrag.newInstance();
    }

    public Fragment getProfileAddressFragment() {
        return AddressFrag.newInstance();
    }

    public Fragment getProfileEmailFragment() {
        return EmailFrag.newInstance();
    }

    public Fragment getProfileCodeFragment() {
        return CodesFrag.newInstance();
    }

    public Fragment getProfileCardFragment() {
        return CardFrag.newInstance();
    }

    public Fragment getProfilePinFragment() {
        return PinFrag.newInstance();
    }

    public Fragment getProfilePasswordFragment() {
        return PasswordFrag.newInstance();
    }

    public Fragment getIncomingVideoCallFragment() {
        return IncomingCallFrag.newInstance();
    }

    public Fragment getVideoCallFragment() {
        return VideoCallFrag.newInstance();
    }

    public Fragment getWallktroughFragment() {
        return WalktroughFrag.newInstance();
    }

    public Fragment getSignInFragment() {
        return LoginFrag.newInstance();
    }

    public Fragment getRegisterFragment() {
        return RegisterFrag.newInstance();
    }

    /**
     * Builds PinScreenFrag, which getFragment uses for "frag_pin". getProfilePinFragment builds
     * the separate PinFrag for "FRAG_PROFILE_PIN".
     */
    public Fragment getSignInPinFragment() {
        return PinScreenFrag.newInstance();
    }


    /**
     * Fallback for lookUpForFragmentByTag. It covers the five base tags plus "FRAG_VIDEO_SCREEN";
     * any other tag, for example "FRAG_CHAT_DETAIL", falls through to a new RegisterFrag. A null
     * tag throws NullPointerException at the first equals call.
     */
    public static Fragment getFragmentInstanceByTag(String tag) {
        if (tag.equals("FRAG_BASE_HOME"))
            return HomeFrag.newInstance();
        else if (tag.equals("FRAG_BASE_ACCOUNT_LIST"))
            return AccountMainFrag.newInstance();
        else if (tag.equals("FRAG_BASE_NOTES_LIST"))
            return NotesListFrag.newInstance();
        else if (tag.equals("FRAG_BASE_CHATS_LIST"))
            return ChatsListFrag.newInstance();
        else if (tag.equals("FRAG_VIDEO_SCREEN"))
            return VideoCallFrag.newInstance();
        else if (tag.equals("FRAG_BASE_WEB_VIEW"))
            return WebViewFrag.newInstance();
        else return RegisterFrag.newInstance();
    }


    /**
     * Starts from the tag itself, so an unmatched tag such as "FRAG_PROFILE_X" comes back
     * unchanged as the title. Each matched tag is replaced by its string resource; for example
     * "frag_pin" and "FRAG_PROFILE_PIN" both give R.string.pin_code. Matching is exact and
     * case-sensitive.
     */
    public String getToolBarTitle(String tag) {
        String title = tag;
        if (tag.equals("frag_walk")) {
            title = ctx.getString(R.string.app_name);
        } else if (tag.equals("frag_sign_up")) {
            title = ctx.getString(R.string.sign_up_create_account);
        } else if (tag.equals("frag_sign_in")) {
            title = ctx.getString(R.string.log_in);
        } else if (tag.equals("frag_pin")) {
            title = ctx.getString(R.string.pin_code);
        }

        // Base fragments
        else if (tag.equals("FRAG_DOCTORS_LIST")) {
            title = ctx.getString(R.string.menu_item_doctors);
        } else if (tag.equals("FRAG_BASE_HOME")) {
            title = ctx.getString(R.string.menu_item_connect);
        } else if (tag.equals("FRAG_BASE_ACCOUNT_LIST")) {
            title = ctx.getString(R.string.menu_item_account);
        }

        // profile
        else if (tag.equals("FRAG_PROFILE_DETAILS")) {
            title = ctx.getString(R.string.id_navigation_personal_info);
        } else if (tag.equals("FRAG_PROFILE_ADDRESS")) {
            title = ctx.getString(R.string.address);
        } else if (tag.equals("FRAG_PROFILE_PHONE")) {
            title = ctx.getString(R.string.id_step_3_phone_number_hint);
        } else if (tag.equals("FRAG_PROFILE_EMAIL")) {
            title = ctx.getString(R.string.account_email_hint);
        } else if (tag.equals("FRAG_PROFILE_PSSWD")) {
            title = ctx.getString(R.string.account_password_hint);
        } else if (tag.equals("FRAG_PROFILE_PIN")) {
            title = ctx.getString(R.string.pin_code);
        } else if (tag.equals("FRAG_PROFILE_CARD")) {
            title = ctx.getString(R.string.card_details);
        } else if (tag.equals("FRAG_PROFILE_CODES")) {
            title = ctx.getString(R.string.pelvilin_code);
        }

        // Chat Frag Tags
        else if (tag.equals("FRAG_PROFILE_ADD_LINKED_ACCOUNT")) {
            title = ctx.getString(R.string.add_child);
        } else if (tag.equals("FRAG_BASE_CHATS_LIST")) {
            title = ctx.getString(R.string.consultations);
        } else if (tag.equals("FRAG_CHAT_DETAIL")) {
            title = ctx.getString(R.string.ab_title_chat);
        } else if (tag.equals("FRAG_IMAGE_DETAIL")) {
            title = ctx.getString(R.string.image_detail);
        } else if (tag.equals("FRAG_VIDEO_INCOMING")) {
            title = ctx.getString(R.string.incoming_video_call);
        } else if (tag.equals("FRAG_VIDEO_SCREEN")) {
            title = ctx.getString(R.string.video_call);
        } else if (tag.equals("FRAG_DOCTORS_LIST")) {
            title = ctx.getString(R.string.menu_item_doctors);
        } else if (tag.equals("FRAG_DOCTOR_DETAILS")) {
            title = ctx.getString(R.string.ab_title_doctors_list);
        } else if (tag.equals("FRAG_BASE_NOTES_LIST")) {
            title = ctx.getString(R.string.menu_item_doctors_notes);
        } else if (tag.equals("FRAG_NOTES_DETAIL")) {
            title = ctx.getString(R.string.doctors_note);
        } else if (tag.equals("FRAG_BASE_WEB_VIEW")) {
            title = ctx.getString(R.string.about_pelvilin);
        } else if (tag.equals("FRAG_TREATMENT_LIST")) {
            title = ctx.getString(R.string.treatment_list);
        } else if (tag.equals("frag_services")) {
            title = ctx.getString(R.string.activate);
        }

        return title;
    }

    /**
     * Every check runs in order with no early return, so the last one that matches decides. The
     * RxPramsLinkedAccount test comes before most tag checks and can be replaced by them. The
     * later type checks (image detail, doctors list, calling, treatment list, doctor, note, chat)
     * override any tag match above them. For example, an event tagged "FRAG_PROFILE_DETAILS"
     * carrying RxPramsChat yields ChatFrag.
     */
    public Fragment getFragment(RxEvent event, UserSession userSession, FragmentManager fm) {

        // Stays null if no tag or parameter type below matches, and the caller then receives null.
        Fragment f = null;

        // event.getFragTag() must be non-null, since every tag check calls equals on it.
        if (event.getFragTag().equals("frag_sign_in"))
            f = getSignInFragment();

        if (event.getFragTag().equals("frag_sign_up"))
            f = getRegisterFragment();

        if (event.getFragTag().equals("frag_pin"))
            f = getSignInPinFragment();

        if (event.getFragTag().equals("frag_walk"))
            f = getWallktroughFragment();

        // check for account linked or not
        if (event.getPrams() instanceof RxPramsLinkedAccount)
            f = getProfileLinkedPersonalDetailsFragment();

        // The base tags from here to "FRAG_BASE_WEB_VIEW" go through lookUpForFragmentByTag, so
        // they may return the instance already in fm. A linked-account choice made just above is
        // kept only if no later check matches.
        if (event.getFragTag().equals("FRAG_BASE_HOME"))
            f = getHomeFragment(fm);

        // fragment based on tag
        if (event.getFragTag().equals("FRAG_BASE_ACCOUNT_LIST"))
            f = getAccountFragment(fm);

        if (event.getFragTag().equals("FRAG_BASE_CHATS_LIST"))
            f = getChatsFragment(fm);

        if (event.getFragTag().equals("FRAG_BASE_NOTES_LIST"))
            f = getNotesFragment(fm);

        if (event.getFragTag().equals("FRAG_BASE_WEB_VIEW"))
            f = getWebViewFragment(fm);

        // profile options based on tag
        if (event.getFragTag().equals("FRAG_PROFILE_DETAILS"))
            f = getProfilePersonalDetailsFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_PHONE"))
            f = getProfilePhoneFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_ADDRESS"))
            f = getProfileAddressFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_EMAIL"))
            f = getProfileEmailFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_CARD"))
            f = getProfileCardFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_CODES"))
            f = getProfileCodeFragment();

        // "frag_services" sits among the profile tags but builds ServicesFrag, the screen
        // EventManager.showActivateServices targets.
        if (event.getFragTag().equals("frag_services"))
            f = getActivateServiceFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_PIN"))
            f = getProfilePinFragment();

        if (event.getFragTag().equals("FRAG_PROFILE_ADD_LINKED_ACCOUNT"))
            f = getAddAccountFragment();

        // After this point every check but the "FRAG_VIDEO_SCREEN" one tests the parameter
        // object's class instead of the tag. EventManager calls that pass typed parameters
        // (doctor, note, chat, image, treatment list, doctors list, incoming call) are routed by
        // that type.
        if (event.getFragTag().equals("FRAG_PROFILE_PSSWD"))
            f = getProfilePasswordFragment();

        // check for fullscreen image detail
        if (event.getPrams() instanceof RxPramsImageDetail)
            f = getImageDetailFragment();

        // check for doctors list
        if (event.getPrams() instanceof RxPramsDoctorsList)
            f = getDoctorsListFragment();

        // check for incoming call
        if (event.getPrams() instanceof RxPramsDoctorCalling)
            f = getIncomingVideoCallFragment();

        // check for accepted call
        if (event.getFragTag().equals("FRAG_VIDEO_SCREEN"))
            f = getVideoCallFragment();

        // check for treatment list
        if (event.getPrams() instanceof RxPramsTreatmentList)
            f = getTreatmentListFragment();

        // check for doctor details
        if (event.getPrams() instanceof RxPramsDoctor)
            f = getDoctorDetailFragment();

        // check for session note
        if (event.getPrams() instanceof RxPramsDoctorsNote)
            f = getSessionNoteFragment();

        // check for chat detail
        if (event.getPrams() instanceof RxPramsChat)
            f = getChatDetailFragment();

        // No fragment transaction happens here; adding or showing the returned fragment is left to
        // the caller.
        return f;
    }

    /**
     * @param tag Fragments tag name by which it will check if it exists then returns it, otherwise
     *            a new instance is created for the tag
     * @param fm  FragmentManager
     * @return New or existing fragment
     */
    public Fragment lookUpForFragmentByTag(String tag, FragmentManager fm) {
        // findFragmentByTag returns null when fm holds nothing under that tag, which triggers
        // creation. The new fragment is not added to fm here, so a later lookup finds it only once
        // the caller adds it under the same tag.
        Fragment newFragment = fm.findFragmentByTag(tag);
        if (newFragment == null) {
            // An unknown tag gets a RegisterFrag from getFragmentInstanceByTag, so this method
            // never returns null for a non-null tag.
            newFragment = getFragmentInstanceByTag(tag);
        }
        return newFragment;
    }
}
