/*
 * Builds the presenter that matches a fragment's runtime type and hands it data from the user
 * session, the event parameters or the activity. The type checks run in a fixed order, and the
 * first match wins. Five fragment types get a presenter only once: a string tag is stored in a
 * static map after the first creation and checked on each later call. init must run before any of
 * those five branches is reached. The new presenter is neither stored nor returned here.
 */
package com.pelvilin.android.util.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.pelvilin.android.R;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.ui.account.address.AddressFrag;
import com.pelvilin.android.ui.account.address.AddressPresenter;
import com.pelvilin.android.ui.account.code.CodesFrag;
import com.pelvilin.android.ui.account.code.CodesPresenter;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.details.PersonalDetailsPresenter;
import com.pelvilin.android.ui.account.email.EmailFrag;
import com.pelvilin.android.ui.account.email.EmailPresenter;
import com.pelvilin.android.ui.account.linkedaccount.add.AddLinkedAccountFrag;
import com.pelvilin.android.ui.account.linkedaccount.add.AddLinkedAccountPresenter;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountPresenter;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.account.main.AccountMainPresenter;
import com.pelvilin.android.ui.account.password.PasswordFrag;
import com.pelvilin.android.ui.account.password.PasswordPresenter;
import com.pelvilin.android.ui.account.payment.CardFrag;
import com.pelvilin.android.ui.account.payment.CardPresenter;
import com.pelvilin.android.ui.account.phone.PhoneFrag;
import com.pelvilin.android.ui.account.phone.PhonePresenter;
import com.pelvilin.android.ui.account.pin.PinFrag;
import com.pelvilin.android.ui.account.pin.PinPresenter;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.chat.detail.ChatPresenter;
import com.pelvilin.android.ui.chat.image.FullScreenImageFrag;
import com.pelvilin.android.ui.chat.image.FullScreenImagePresenter;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;
import com.pelvilin.android.ui.chat.list.ChatsListPresenter;
import com.pelvilin.android.ui.chat.video.accepted.VideoCallFrag;
import com.pelvilin.android.ui.chat.video.accepted.VideoCallPresenter;
import com.pelvilin.android.ui.chat.video.incoming.IncomingCallFrag;
import com.pelvilin.android.ui.chat.video.incoming.IncomingCallPresenter;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsFrag;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsPresenter;
import com.pelvilin.android.ui.doctor.list.DoctorsListFrag;
import com.pelvilin.android.ui.doctor.list.DoctorsListPresenter;
import com.pelvilin.android.ui.home.main.HomeFrag;
import com.pelvilin.android.ui.home.main.HomePresenter;
import com.pelvilin.android.ui.home.services.ServicesFrag;
import com.pelvilin.android.ui.home.services.ServicesPresenter;
import com.pelvilin.android.ui.home.treatment.TreatmentListFrag;
import com.pelvilin.android.ui.home.treatment.TreatmentListPresenter;
import com.pelvilin.android.ui.home.web.WebViewFrag;
import com.pelvilin.android.ui.home.web.WebViewPresenter;
import com.pelvilin.android.ui.notes.detail.NoteDetailFrag;
import com.pelvilin.android.ui.notes.detail.NoteDetailPresenter;
import com.pelvilin.android.ui.notes.list.NotesListFrag;
import com.pelvilin.android.ui.notes.list.NotesListPresenter;
import com.pelvilin.android.ui.signin.login.LoginFrag;
import com.pelvilin.android.ui.signin.login.LoginPresenter;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.pin.PinScreenPresenter;
import com.pelvilin.android.ui.signin.register.RegisterFrag;
import com.pelvilin.android.ui.signin.register.RegisterPresenter;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughPresenter;
import com.pelvilin.android.util.rxevents.RxPrams;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsDoctor;
import com.pelvilin.android.util.rxevents.RxPramsDoctorCalling;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsList;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsNote;
import com.pelvilin.android.util.rxevents.RxPramsImageDetail;
import com.pelvilin.android.util.rxevents.RxPramsLinkedAccount;
import com.pelvilin.android.util.rxevents.RxPramsPin;
import com.pelvilin.android.util.rxevents.RxPramsTreatmentList;
import com.pelvilin.android.util.rxevents.RxPramsVideoScreen;

import java.util.HashMap;

public class PresenterUtil {

    /**
     * Holds the tags of once-only presenters that were already created. Only the presence of a key
     * is read, and the value is always true. The map is null until init runs and is shared by
     * every caller in the process.
     */
    private static HashMap<String, Boolean> mapPresenters;

    /**
     * Tests the fragment against each type in turn and builds at most one presenter. A fragment
     * that matches no branch gets nothing and raises no error. eventPrams is read only by some
     * branches, each of which casts it to one specific subclass, so passing the wrong subclass
     * throws ClassCastException. userSession and activity are likewise used only in the branches
     * that need them.
     */
    public static void createPresenter(Fragment fragment, RxPrams eventPrams, UserSession userSession, Activity activity) {
        if (fragment instanceof AddressFrag) {
            new AddressPresenter((AddressFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof AccountMainFrag) {
            // Once-only guard: the first AccountMainFrag gets a presenter and records its tag.
            // Every later AccountMainFrag gets none until init clears the map.
            if (!checkIfExists("FRAG_BASE_ACCOUNT_LIST")) {
                new AccountMainPresenter((AccountMainFrag) fragment, activity);
                addToMap("FRAG_BASE_ACCOUNT_LIST");
            }
        } else if (fragment instanceof CodesFrag) {
            new CodesPresenter((CodesFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof EmailFrag) {
            new EmailPresenter((EmailFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof PasswordFrag) {
            new PasswordPresenter((PasswordFrag) fragment);
        } else if (fragment instanceof PinFrag) {
            new PinPresenter((PinFrag) fragment);
        } else if (fragment instanceof CardFrag) {
            new CardPresenter((CardFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof PhoneFrag) {
            new PhonePresenter((PhoneFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof ServicesFrag){
            // Unlike the other account branches, this one passes the selected patient, not the
            // session's patient.
            new ServicesPresenter((ServicesFrag) fragment, userSession.getSelectedPatient());
        } else if (fragment instanceof TreatmentListFrag) {
            // Both the tag and the chat parameters come from the same RxPramsTreatmentList, so the
            // event must be of that type.
            new TreatmentListPresenter((TreatmentListFrag) fragment, ((RxPramsTreatmentList) eventPrams).getTag(),((RxPramsTreatmentList) eventPrams).getEventPramsChat());
        } else if (fragment instanceof HomeFrag) {
            if (!checkIfExists("FRAG_BASE_HOME")) {
                // The claim-info text is resolved from resources here and handed to the presenter
                // as a plain string.
                new HomePresenter((HomeFrag) fragment, activity.getString(R.string.chat_claim_info_text));
                addToMap("FRAG_BASE_HOME");
            }
        } else if (fragment instanceof FullScreenImageFrag) {
            new FullScreenImagePresenter((FullScreenImageFrag) fragment, ((RxPramsImageDetail) eventPrams).getUrl());
        } else if (fragment instanceof NotesListFrag) {
            if (!checkIfExists("FRAG_BASE_NOTES_LIST")) {
                new NotesListPresenter((NotesListFrag) fragment);
                addToMap("FRAG_BASE_NOTES_LIST");
            }
        } else if (fragment instanceof NoteDetailFrag) {
            new NoteDetailPresenter((NoteDetailFrag) fragment, ((RxPramsDoctorsNote) eventPrams).getPatientSession());
        } else if (fragment instanceof DoctorsListFrag) {
            // The doctors list comes from the session, while the tag is read directly as a field
            // of the event.
            new DoctorsListPresenter((DoctorsListFrag) fragment, userSession.getDoctorsList(), ((RxPramsDoctorsList) eventPrams).tag);
        } else if (fragment instanceof DoctorDetailsFrag) {
            new DoctorDetailsPresenter((DoctorDetailsFrag) fragment, ((RxPramsDoctor) eventPrams).getDoctor());
        } else if (fragment instanceof ChatsListFrag) {
            if (!checkIfExists("FRAG_BASE_CHATS_LIST")) {
                new ChatsListPresenter((ChatsListFrag) fragment, userSession.getPatient());
                addToMap("FRAG_BASE_CHATS_LIST");
            }
        } else if (fragment instanceof IncomingCallFrag) {
            new IncomingCallPresenter((IncomingCallFrag) fragment, ((RxPramsDoctorCalling) eventPrams).getInvitation(), ((RxPramsDoctorCalling) eventPrams).getDoctor());
        } else if (fragment instanceof VideoCallFrag) {
            new VideoCallPresenter((VideoCallFrag) fragment, ((RxPramsVideoScreen) eventPrams).getDoctorName(), ((RxPramsVideoScreen) eventPrams).getSession(), ((RxPramsVideoScreen) eventPrams).getConnectionListener());
        } else if (fragment instanceof ChatFrag) {
            // The event is cast once into a local variable, and its five values are then passed
            // straight to the presenter.
            RxPramsChat prams = (RxPramsChat) eventPrams;
            new ChatPresenter((ChatFrag) fragment, prams.getChat(), prams.getChatInfo(), prams.getClosedChats(), prams.isSupportTag(),prams.getTreatmentItem());
        } else if (fragment instanceof AddLinkedAccountFrag) {
            new AddLinkedAccountPresenter((AddLinkedAccountFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof PersonalDetailsLinkedAccountFrag) {
            // Takes the patient from the session and the linked account ID from the event.
            new PersonalDetailsLinkedAccountPresenter((PersonalDetailsLinkedAccountFrag) fragment, userSession.getPatient(), ((RxPramsLinkedAccount)eventPrams).getLinkedAccountID());
        } else if (fragment instanceof PersonalDetailsFrag) {
            new PersonalDetailsPresenter((PersonalDetailsFrag) fragment, userSession.getPatient());
        } else if (fragment instanceof WebViewFrag) {
            if (!checkIfExists("FRAG_BASE_WEB_VIEW")) {
                // A null patient throws here. The country is read only when the presenter is first
                // created, so later changes do not reach an existing web view presenter.
                String country = userSession.getPatient().registrationCountry();
                // The country is filled in as the format argument of the URL string resource.
                new WebViewPresenter((WebViewFrag) fragment, activity.getString(R.string.about_pelvilin_url, country));
                addToMap("FRAG_BASE_WEB_VIEW");
            }
        } else if (fragment instanceof LoginFrag) {
            new LoginPresenter((LoginFrag) fragment);
        } else if (fragment instanceof RegisterFrag) {
            new RegisterPresenter((RegisterFrag) fragment);
        } else if (fragment instanceof PinScreenFrag) {
            // isVerify is read as a public field of RxPramsPin.
            new PinScreenPresenter((PinScreenFrag) fragment, ((RxPramsPin)eventPrams).isVerify);
        } else if (fragment instanceof WalktroughFrag) {
            new WalktroughPresenter((WalktroughFrag) fragment);
        }
    }


    /**
     * Returns true only if addToMap received this exact tag since the last init. It throws
     * NullPointerException if init has not run yet.
     */
    public static boolean checkIfExists(String fragTag) {
        return mapPresenters.containsKey(fragTag);
    }

    /**
     * Adding the same tag again only overwrites the value with true, so repeated calls are
     * harmless.
     */
    public static void addToMap(String input) {
        mapPresenters.put(input, true);
    }

    /**
     * Replaces the map with an empty one, which forgets every recorded tag. On their next
     * createPresenter call, all five guarded fragment types get a new presenter again.
     */
    public static void init() {
        mapPresenters = new HashMap<>();
    }
}
