package com.pelvilin.android.core;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ClaimableChat;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessage;
import com.pelvilin.android.api.pelvilin.model.chat.request.ChatSocketRequest;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.rxevents.RxEvent;

import java.util.ArrayList;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * The profile manager handles what to show a user based on his status.
 * It is the 'central intelligence' of all the user profile stuff and holds the business
 * logic to decide which screen the user should see if it still has to identify himself at
 * certain points. List here all the logic that either changes the user's personal information
 * (id, profile, identity) or depends on it.
 *
 */
public class UserSession {

    /**
     * This flag is kept apart from Patient.isStronglyAuthenticated(), and setPatient leaves it
     * unchanged.
     */
    private boolean isUserStronglyAuthentificated = false;

    /**
     * Every state subject is seeded with an empty value, so toBlocking().first() in the getters
     * returns at once instead of waiting for a first emission.
     */
    private final BehaviorSubject<DoctorsList> doctorEmitter = BehaviorSubject.create(DoctorsList.empty());
    private final BehaviorSubject<ChatList> chatListEmitter = BehaviorSubject.create(new ChatList());
    private final BehaviorSubject<Patient> patientEmitter = BehaviorSubject.create(Patient.empty());
    private final BehaviorSubject<PatientSessions> patientSessionsEmitter = BehaviorSubject.create(PatientSessions.empty());

    /**
     * This subject has no seed, and a late subscriber gets the last event again, such as an
     * onboarding step emitted before its screen subscribed.
     */
    private final BehaviorSubject<RxEvent> eventsEmitter = BehaviorSubject.create();

    /**
     * Publish subjects replay nothing, so a socket request or response sent with no subscriber
     * attached is dropped.
     */
    private final PublishSubject<ChatSocketRequest> socketRequestEmitter = PublishSubject.create();
    private final PublishSubject<WebSocketMessage> socketResponseEmitter = PublishSubject.create();



    /**
     * Null or empty means the master patient is selected; the readers below fall back to the
     * master id.
     */
    private String selectedAccountID;

    /////// -----  Subjects for chat socket events ------ ///////////////

    public boolean isUserStronglyAuthentificated() {
        return isUserStronglyAuthentificated;
    }

    public void setUserStronglyAuthentificated(boolean userStronglyAuthentificated) {
        isUserStronglyAuthentificated = userStronglyAuthentificated;
    }

    public PublishSubject<ChatSocketRequest> getSocketRequest() {
        return socketRequestEmitter;
    }

    public void setSocketRequest(ChatSocketRequest event) {
        socketRequestEmitter.onNext(event);
    }

    public PublishSubject<WebSocketMessage> getSocketResponse() {
        return socketResponseEmitter;
    }

    public void setSocketResponse(WebSocketMessage webSocketMessage) {
        socketResponseEmitter.onNext(webSocketMessage);
    }

    public BehaviorSubject<RxEvent> getEvents() {
        return eventsEmitter;
    }

    public void setEvents(RxEvent event) {
        eventsEmitter.onNext(event);
    }


    public Patient getPatient() {
        return patientEmitter.toBlocking().first();
    }

    public Observable<Patient> getObservablePatient() {
        return patientEmitter.asObservable();
    }

    public void setPatient(Patient patient) {
        // The time zone is set before emitting, so subscribers to the new patient already format
        // dates in that zone.
        DateUtils.setTimeZone(patient.timeZone());
        Timber.i("Patient profile updated");
        Patient patientWithDefaultData = createPatientWithDefaultValues(patient);
        patientEmitter.onNext(patientWithDefaultData);
    }

    /**
     * Rebuilds the patient with a profile filled with default values.
     * 
     * @param patient A patient object from API that we want to pump defaults into
     * @return Patient with defaults
     */
    public Patient createPatientWithDefaultValues(Patient patient) {
        // All fields are copied as they are, except that the profile is rebuilt with defaults from
        // the same patient.
        Patient patientWithDefaultData = Patient.create(patient.id(),
                    patient.email(),
                    patient.belvivioInfo(),
                    patient.username(),
                    patient.registrationCountry(),
                    patient.lastName(),
                    patient.firstName(),
                    patient.address(),
                    patient.language(),
                    patient.mobile(),
                    patient.timeZone(),
                    patient.created(),
                    patient.gender(),
                    patient.dateOfBirth(),
                    patient.physicalIdentification(),
                    Patient.Profile.createWithDefaults(patient),
                    patient.billing(),
                    patient.promoCodes(),
                    patient.tags(),
                    patient.supportTag(),
                    patient.linkedPatients(),
                    patient.isStronglyAuthenticated());
        return patientWithDefaultData;
    }

    /** Gets the selected patient account, falling back to the master patient. */
    public Patient getSelectedPatient() {
        // A selected id that matches no linked patient resolves to the master patient.
        return isMasterAccount() ? getPatient() : getSelectedLinkedAccount().orElse(getPatient());
    }

    /** Gets the AccountID that is selected.*/
    public String getSelectedAccountID() {
        // After setSelectedAccountID(null) or (""), this reports the master id again.
        return Strings.isNullOrEmpty(selectedAccountID) ? getPatient().id() : selectedAccountID;
    }

    /** Sets the selected patient account ID.*/
    public void setSelectedAccountID(String selectedAccountID) {
        this.selectedAccountID = selectedAccountID;
    }

    /** Gets the selected linked patient account. */
    public Optional<Patient> getSelectedLinkedAccount() {
        return Stream.of(getPatient().linkedPatients())
                .filter(value -> value.id().equals(getSelectedAccountID()))
                .findFirst();
    }

    /** Gets the linkedAccount by AccountID. */
    public Optional<Patient> getLinkedAccountByID(String linkedAccountID) {
        return Stream.of(getPatient().linkedPatients())
                .filter(value -> value.id().equals(linkedAccountID))
                .findFirst();
    }

    /** Gets a patient account by its ID, falling back to the master patient.*/
    public Optional<Patient> getAccountByID(String linkedAccountID) {
        // The result is always present: an unknown or null id yields the master patient.
        Optional<Patient> linkedAccount =
            Stream.of(getPatient().linkedPatients())
                .filter(value -> value.id().equals(linkedAccountID))
                .findFirst();

        if (!linkedAccount.isPresent()) {
            linkedAccount = Optional.of(getPatient());
        }
        return linkedAccount;
    }

    /** Checks whether the selected account is the master account.*/
    public boolean isMasterAccount() {
        // getSelectedAccountID already falls back to the master id, so the empty branch is reached
        // only if the master id itself is null or empty.
        return Strings.isNullOrEmpty(getSelectedAccountID()) ? true : getPatient().id().equals(getSelectedAccountID());
    }

    /**Checks whether the given id belongs to the master account.*/
    public boolean isMasterAccount(String id) {
        // A null or empty id counts as the master account.
        return Strings.isNullOrEmpty(id) || getPatient() == null ? true : getPatient().id().equals(id);
    }

    /**
     * Returns the fragment identifier for the next step in the user
     * onboarding. The next step identifies the target screen to show for
     * eliciting / confirming the next piece of identification feedback required
     * by this user.
     */
    private String getScreenForUserOnboarding(boolean ignorePersonalDetails) {
        // The checks run in onboarding order, and the first unmet one picks the screen. The
        // ignorePersonalDetails flag skips only the SSN/date-of-birth step. The card step is
        // skipped when a billing token exists or billing is OHC; what remains then is the strong
        // authentication, offered on the details screen.
        String nextScreen;
        if (!getPatient().profile().ssnOrDobValid() && !ignorePersonalDetails) {

            nextScreen = "FRAG_PROFILE_DETAILS";

        } else if (!getPatient().profile().isAddressValid()) {

            nextScreen = "FRAG_PROFILE_ADDRESS";

        } else if (!getPatient().profile().mobileVerified()) {

            nextScreen = "FRAG_PROFILE_PHONE";

        } else if (!getPatient().billing().token().exists() && !getPatient().billing().isOhc()) {

            nextScreen = "FRAG_PROFILE_CARD";

        } else {

            nextScreen = "FRAG_PROFILE_DETAILS";

        }
        return nextScreen;
    }

    public RxEvent getOnBoardingEvent(boolean ignorePersonalDetails) {
        String nextScreen = getScreenForUserOnboarding(ignorePersonalDetails);
        RxEvent event = new RxEvent();
        // Completion takes precedence: the computed screen is discarded, and only the label is
        // set.
        if (isIdentificationComplete()) {
            event.setLabel("USER_IDENTIFICATION_COPMPLETED");
        } else {
            event.setFragTag(nextScreen);
        }

        return event;
    }

    public void showNextOnBoardingScreen(boolean ignorePersonalDetails) {
        setEvents(getOnBoardingEvent(ignorePersonalDetails));
    }

    /**
     * Returns a boolean status indicating if the user has already gone through
     * the complete identification process.
     */
    public boolean isIdentificationComplete() {
        // With the master selected, master billing and strong authentication are needed. With a
        // linked account selected, master billing, linked billing and the linked account's strong
        // authentication are all needed, and the master's strong authentication is not checked.
        if (getSelectedAccountID().equals(getPatient().id())) {
            return getPatient().profile().isBillingValid() && getPatient().isStronglyAuthenticated();
        } else {
            return getPatient().profile().isBillingValid() && getSelectedPatient().profile().isBillingValid() && getSelectedPatient().isStronglyAuthenticated();
        }
    }

    public void setPatientSessions(PatientSessions patientSessions) {
        patientSessionsEmitter.onNext(patientSessions);
    }

    public Observable<PatientSessions> getObservablepatientSessions() {
        return patientSessionsEmitter.asObservable();
    }

    public ChatList getChatList() {
        return chatListEmitter.toBlocking().first();
    }

    public Observable<ChatList> getObservableChatList() {
        return chatListEmitter.asObservable();
    }

    public void setChatList(ChatList chats) {
        Timber.i("ChatList updated");
        chatListEmitter.onNext(chats);
    }

    /**
     * Returns the first unclaimed chat for the given tag and patientID.
     *
     * @param tag the tag to retrieve from the chat list.
     * @return the matching unclaimed chat, or a new ClaimableChat for the tag.
     */
    public Observable<Chat> getObservableChatByTag(final Patient.Tag tag, final String patientID) {
        // Only unclaimed groups are searched. Chats with a patient must match both the tag and
        // patientID; chats without a patient match on the tag alone. If nothing matches, a new
        // ClaimableChat for the tag is emitted, so exactly one item always comes out.
        return Observable.from(getChatList().getUnClaimedGroup())
                .flatMap(groupedChat -> Observable.from(groupedChat.chats))
                .filter(chat -> chat.getPatient().isPresent() ? chat.hasTag(tag.identifier()) && chat.getPatient().get().getPatientID().equals(patientID) : chat.hasTag(tag.identifier()))
                .firstOrDefault(new ClaimableChat(tag));
    }

    public DoctorsList getDoctorsList() {
        return doctorEmitter.toBlocking().first();
    }

    public void setDoctorsList(DoctorsList doctorsList) {
        Timber.i("DoctorsList updated");
        // Subscribers only ever see the rebuilt list, never the one passed in.
        DoctorsList doctorsListWithDefValues = createDoctorsListWithDefaultValues(doctorsList);
        doctorEmitter.onNext(doctorsListWithDefValues);
    }

    public Optional<Doctor> getDoctor(String id) {
        return getDoctorsList() == null ? Optional.empty() : Stream.of(getDoctorsList().doctors()).filter(doctor -> Strings.equals(id, doctor.uid())).findFirst();
    }

    /**
     * Rebuilds every Doctor of the list through Doctor.create.
     *
     * @return DoctorsList with the rebuilt doctors
     */
    public DoctorsList createDoctorsListWithDefaultValues(DoctorsList doctorsList) {
        // The list is sized to the input, and doctors keep their input order. For example, three
        // doctors give three rebuilt entries at indexes 0 to 2.
        ArrayList<Doctor> doctors = new ArrayList<>(doctorsList.doctors().size());

        Stream.range(0, doctorsList.doctors().size()).forEach(index -> {
            Doctor doctor = doctorsList.doctors().get(index);
            doctors.add(Doctor.create(doctor.name(),
                    doctor.price(),
                    doctor.pricing(),
                    doctor.thumbnailUrl(),
                    doctor.image(),
                    doctor.imageUrl(),
                    doctor.bio(),
                    doctor.lastName(),
                    doctor.firstName(),
                    doctor.specialization(),
                    doctor.uid(),
                    doctor.onlineStatus(),
                    doctor.profile(),
                    doctor.tags(),
                    doctor.categories(),
                    doctor.availabilityMessage()

            ));
        });

        return DoctorsList.create(doctors);
    }

}
