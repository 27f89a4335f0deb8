/*
 * Facade over a Retrofit-built client for the patient backend. Each public method maps its
 * arguments onto one call of the private interface and returns that Observable unchanged. Some
 * methods add fixed values: the login source, the device type and Build model, and the default
 * time zone. Others build multipart bodies from files, or turn blank personal details into null.
 * Paths are relative, resolved against the Retrofit base URL, and the interface's annotations
 * decide per call which values become form fields, query parameters, multipart parts or path
 * segments.
 */
package com.pelvilin.android.api.pelvilin;

import android.os.Build;

import com.pelvilin.android.api.auth.model.PelviLinStrongAuthToken;
import com.pelvilin.android.api.pelvilin.model.CodeResponse;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.LocalizedResources;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.api.pelvilin.model.LogoutData;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.api.pelvilin.model.TreatmentItemList;
import com.pelvilin.android.api.pelvilin.model.VersionCheck;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.guava.Strings;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class PatientApi {

    private AnalyticsManager analyticsManager;

    /**
     * Retrofit builds the client here from the private interface's annotations, so every public
     * method depends on this constructor having run.
     */
    public PatientApi(Retrofit retrofit, AnalyticsManager analyticsManager) {
        client = retrofit.create(PatientApiClient.class);
        this.analyticsManager = analyticsManager;
    }

    /**
     * The single generated client that every public method delegates to.
     */
    private PatientApiClient client;

    /**
     * The token travels as a URL query parameter, not as a form field as in pingLoginStatus.
     */
    public Observable<LogoutData> logoutPatient(String token) {
        return client.logoutPatient(token);
    }

    /**
     * The integer appVersion is sent as a form field to the Android-specific version check path.
     */
    public Observable<VersionCheck> versionCheck(int appVersion) {
        return client.versionCheck(appVersion);
    }

    /**
     * Sends the access token as the token form field and returns the server's LoginData.
     */
    public Observable<LoginData> pingLoginStatus(String accessToken) {
        return client.pingLoginStatus(accessToken);
    }

    /**
     * Source is always the literal patient-android. strongAuthToken goes out under the
     * strongAuthenticationToken field name, and Retrofit leaves a null value out of the form.
     */
    public Observable<LoginData> loginPatient(String username, String password, String deviceToken, String strongAuthToken) {
        String source = "patient-android";
        return client.loginPatient(username, password, deviceToken, strongAuthToken, source);
    }

    public Observable<Patient> loadPatientData() {
        return client.loadPatient();
    }

    /**
     * Only the doctor's uid is sent, as doctorId; a null doctor throws NullPointerException before
     * any request is built.
     */
    public Observable<List<Chat>> loadChatWithDoctor(Doctor doctor) {
        return client.loadChat(doctor.uid());
    }

    public Observable<PatientSessions> loadPatientSessions() {
        return client.loadPatientSessions();
    }

    /**
     * The device type is always ANDROID. Model and SDK level come from Build, for example SDK_INT
     * 28 is sent as deviceSystemVersion 28, and enabled is always true.
     */
    public Observable<ResponseBody> registerDevice(String deviceToken) {
        return client.registerDevice("ANDROID", deviceToken, Build.MODEL, Build.VERSION.SDK_INT, true);
    }

    /**
     * Removal sends just the type and token, using the same ANDROID device type that
     * registerDevice sends.
     */
    public Observable<ResponseBody> unregisterDevice(String deviceToken) {
        return client.unregisterDevice("ANDROID", deviceToken);
    }

    /**
     * When linkedPatientId is null, Retrofit leaves it out of the form, so only the code is sent.
     */
    public Observable<CodeResponse> activateCode(String code, String linkedPatientId) {
        return client.activateCode(code, linkedPatientId);
    }

    /**
     * Builds three parts. The image goes under imageFile and the thumbnail under thumbnail, each
     * with its own file name. The client message id goes as a plain text part. The chat ID fills
     * the {id} path segment instead of going in the body.
     */
    public Observable<ResponseBody> sendImage(File image, File thumbnail, String chatID, String clientMsgId) {
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        RequestBody thumbnailRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), thumbnail);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("imageFile", image.getName(), fileRequestBody);
        MultipartBody.Part thumbnailPart = MultipartBody.Part.createFormData("thumbnail", thumbnail.getName(), thumbnailRequestBody);
        // Wrapping the id in a RequestBody lets it be sent as the named clientMessageId part
        // declared on the interface.
        RequestBody clientMessageIdRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), clientMsgId);

        return client.sendImage(filePart, thumbnailPart, chatID, clientMessageIdRequestBody);
    }

    /**
     * The reply comes back as a raw ResponseBody, so the caller reads the bytes of the sick-leave
     * document.
     */
    public Observable<ResponseBody> downloadSickLeave(String connectionId, int sickLeaveId) {
        return client.downloadSickLeave(connectionId, sickLeaveId);
    }

    public Observable<DoctorsList> getDoctorsList() {
        return client.getDoctorsList();
    }

    public Observable<Doctor> loadDoctorDetails(String doctorID) {
        return client.loadDoctorDetails(doctorID);
    }

    /**
     * The tag fills the path segment, for example tag abc posts to /treatmentlist/abc.
     */
    public Observable<TreatmentItemList> loadTreatmentList(String tag) {
        return client.loadTreatmentList(tag);
    }

    /**
     * This is a GET whose country and language fill the two path segments and return localized
     * policy resources.
     */
    public Observable<LocalizedResources> tosURL(String country, String language) {
        return client.tosUrl(country, language);
    }

    /**
     * The image is sent under the part name image. linkedPatientId is attached only when it is
     * neither null nor empty; otherwise a null part is passed, and Retrofit skips it.
     */
    public Observable<Patient> updateProfileImage(String linkedPatientId, File image) {
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", image.getName(), fileRequestBody);
        RequestBody linkedPatientIdRequestBody = null;
        if (!Strings.isNullOrEmpty(linkedPatientId)) {
            linkedPatientIdRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), linkedPatientId);
        }
        return client.updateProfileImage(linkedPatientIdRequestBody, filePart);
    }

    /**
     * Returns a CodeResponse rather than a Patient; sendPhoneVerification posts the mobile number
     * again together with a code.
     */
    public Observable<CodeResponse> updatePhoneNumber(String mobile) {
        return client.updatePhoneNumber(mobile);
    }

    /**
     * Sends the old and new password as the oldPassword and newPassword form fields and returns
     * the updated Patient.
     */
    public Observable<Patient> updatePassword(String oldPass, String newPass) {
        return client.updatePassword(oldPass, newPass);
    }

    public Observable<ResponseBody> resetPassword(String username) {
        return client.resetPassword(username);
    }

    /**
     * The current password is sent alongside the new address, under the password and newEmail
     * fields.
     */
    public Observable<Patient> updateEmail(String password, String email) {
        return client.updateEmail(password, email);
    }

    /**
     * The time zone is the default zone ID read at call time, for example Europe/Stockholm. The
     * caller never passes it.
     */
    public Observable<LoginData> registerPatient(String userName, String password, String country, String langStr, String mixPanelId) {
        String timezone = TimeZone.getDefault().getID();
        return client.registerPatient(userName, password, country, langStr, timezone, mixPanelId);
    }

    /**
     * Whitespace-only ssn or dob become null, and Retrofit drops null fields, so an ssn of two
     * spaces is simply not sent. A null ssn or dob throws NullPointerException at trim.
     */
    public Observable<Patient> updatePersonalDetails(String firstName, String lastName, String ssn, String dob) {
        if (ssn.trim().isEmpty()) {
            ssn = null;
        }

        if (dob.trim().isEmpty()) {
            dob = null;
        }
        return client.updatePersonalDetails(firstName, lastName, ssn, dob);
    }

    /**
     * Uses the same path as updatePersonalDetails but sends only the street, city, country and zip
     * fields.
     */
    public Observable<Patient> updateAddress(String street, String city, String country, String zip) {
        return client.updateAddress(street, city, country, zip);
    }

    public Observable<Patient> sendPhoneVerification(String phoneNumber, String code) {
        return client.sendVerification(phoneNumber, code);
    }

    /**
     * The payment token goes as the paymentToken form field; removePaymentInfo posts with no body.
     */
    public Observable<Patient> updatePaymentInfo(String paymentToken) {
        return client.updatePaymentInfo(paymentToken);
    }

    public Observable<Patient> removePaymentInfo() {
        return client.removePaymentInfo();
    }

    /**
     * Unlike updatePersonalDetails, blank SSN or dob strings are passed on unchanged rather than
     * dropped.
     */
    public Observable<Patient> addLinkedAccount(String firstName, String lastName, String SSN, String dob) {
        return client.addLinkedAccount(firstName, lastName, SSN, dob);
    }

    public Observable<Patient> updateLinkedAccount(String linkedPatientId, String firstName, String lastName, String ssn, String dob) {
        return client.updateLinkedAccount(linkedPatientId, firstName, lastName, ssn, dob);
    }

    /**
     * Starts a support chat: the tag fills the path and the message and treatment item go as form
     * fields.
     */
    public Observable<Patient> startChatSupport(String tag, String message, String treatmentItem) {
        return client.startChatSupport(tag, message, treatmentItem);
    }

    /**
     * treatmentItemTag is sent under the treatmentItem field name, and a null linkedPatientId or
     * clientMessageId is left out of the form.
     */
    public Observable<Patient> startChatDirect(String doctorID, String message, String treatmentItemTag, String clientMessageId, String linkedPatientId) {
        return client.startChatDirect(doctorID, message, treatmentItemTag, clientMessageId, linkedPatientId);
    }

    /**
     * Same fields as startChatDirect, but the treatment tag replaces the doctor ID in a /tag/
     * path.
     */
    public Observable<Patient> startChatClaimable(String treatmentTag, String message, String treatmentItem, String clientMessageId, String linkedPatientId) {
        return client.startChatClaimable(treatmentTag, message, treatmentItem, clientMessageId, linkedPatientId);
    }

    public Observable<Chat> loadChatByID(String chatID) {
        return client.loadChatByID(chatID);
    }

    public Observable<List<Chat>> loadAllChats() {
        return client.loadAllChats();
    }

    /**
     * Posts the SAML response, callback URL and device token, and parses the reply into
     * PelviLinStrongAuthToken.
     */
    public Observable<PelviLinStrongAuthToken> authenticateBankID(String samlResponse, String callbackUrl, String deviceToken) {
        return client.authenticateBankID(samlResponse,callbackUrl,deviceToken);
    }

    private interface PatientApiClient {

        @POST("/patient/auth/logout")
        Observable<LogoutData> logoutPatient(@Query("token") String token);

        @FormUrlEncoded
        @POST("/patient/version/android/checkVersion")
        Observable<VersionCheck> versionCheck(@Field("appVersion") int appVersion);

        @FormUrlEncoded
        @POST("/patient/auth/ping")
        Observable<LoginData> pingLoginStatus(@Field("token") String token);

        @FormUrlEncoded
        @POST("/patient/auth/login")
        Observable<LoginData> loginPatient(@Field("username") String username, @Field("password") String password, @Field("deviceToken") String deviceToken, @Field("strongAuthenticationToken") String strongAuthenticationToken, @Field("source") String source);

        @POST("/patient/load")
        Observable<Patient> loadPatient();

        @FormUrlEncoded
        @POST("/patient/load/chat")
        Observable<List<Chat>> loadChat(@Field("doctorId") String doctorId);

        @POST("/patient/load/sessions")
        Observable<PatientSessions> loadPatientSessions();

        @FormUrlEncoded
        @POST("/patient/update/devices")
        Observable<ResponseBody> registerDevice(@Field("deviceType") String deviceType, @Field("deviceToken") String deviceToken, @Field("deviceModel") String deviceModel, @Field("deviceSystemVersion") int deviceSystemVersion, @Field("enabled") boolean enabled);

        @FormUrlEncoded
        @POST("/patient/update/devices/delete")
        Observable<ResponseBody> unregisterDevice(@Field("deviceType") String deviceType, @Field("deviceToken") String deviceToken);

        @FormUrlEncoded
        @POST("/code/activate")
        Observable<CodeResponse> activateCode(@Field("code") String code, @Field("linkedPatientId") String linkedPatientId);

        /**
         * Combines multipart parts with a path segment; the unnamed image and thumbnail parts
         * carry their own names from MultipartBody.Part.
         */
        @Multipart
        @POST("/chat/image/{id}")
        Observable<ResponseBody> sendImage(@Part MultipartBody.Part image, @Part MultipartBody.Part thumbnail, @Path("id") String chatID, @Part("clientMessageId") RequestBody clientMsgId);

        @FormUrlEncoded
        @POST("/patient/load/sessions/sickleave")
        Observable<ResponseBody> downloadSickLeave(@Field("connectionId") String connectionId, @Field("sickLeaveId") int sickLeaveId);

        @POST("/patient/doctors/list")
        Observable<DoctorsList> getDoctorsList();

        @FormUrlEncoded
        @POST("/patient/doctor/details")
        Observable<Doctor> loadDoctorDetails(@Field("doctorId") String doctorId);

        @POST("/treatmentlist/{tag}")
        Observable<TreatmentItemList> loadTreatmentList(@Path("tag") String tag);

        /**
         * The only GET in this interface; all the other endpoints here are POSTs.
         */
        @GET("/localization/policies/{country}/{lang}")
        Observable<LocalizedResources> tosUrl(@Path("country") String country, @Path("lang") String language);

        /**
         * Both parts are multipart; a null linkedPatientId part is omitted.
         */
        @Multipart
        @POST("/patient/account/profileImage/update")
        Observable<Patient> updateProfileImage(@Part("linkedPatientId") RequestBody linkedPatientId, @Part MultipartBody.Part file);

        @FormUrlEncoded
        @POST("/patient/account/mobile/update")
        Observable<CodeResponse> updatePhoneNumber(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("/patient/account/password/update")
        Observable<Patient> updatePassword(@Field("oldPassword") String oldPass, @Field("newPassword") String newPass);

        @FormUrlEncoded
        @POST("/patient/auth/password/requestReset")
        Observable<ResponseBody> resetPassword(@Field("username") String username);

        @FormUrlEncoded
        @POST("/patient/account/email/update")
        Observable<Patient> updateEmail(@Field("password") String password, @Field("newEmail") String newEmail);

        @FormUrlEncoded
        @POST("/patient/auth/register")
        Observable<LoginData> registerPatient(@Field("username") String username, @Field("password") String password, @Field("registrationCountry") String registrationCountry, @Field("language") String language, @Field("timezone") String timezone, @Field("mixpanelId") String mixPanelID);

        /**
         * Shares its path with updateAddress; the two calls differ only in which form fields they
         * send.
         */
        @FormUrlEncoded
        @POST("/patient/account/details/update")
        Observable<Patient> updatePersonalDetails(@Field("firstName") String firstName, @Field("lastName") String lastName, @Field("ssn") String SSNNumber, @Field("dateOfBirth") String dateOfBirth);

        @FormUrlEncoded
        @POST("/patient/account/details/update")
        Observable<Patient> updateAddress(@Field("street") String street, @Field("city") String city, @Field("country") String country, @Field("zip") String zip);

        @FormUrlEncoded
        @POST("/patient/account/mobile/verify")
        Observable<Patient> sendVerification(@Field("mobile") String mobile, @Field("code") String code);

        @FormUrlEncoded
        @POST("/patient/account/payment/update")
        Observable<Patient> updatePaymentInfo(@Field("paymentToken") String token);

        @POST("/patient/account/payment/remove")
        Observable<Patient> removePaymentInfo();

        @FormUrlEncoded
        @POST("/patient/account/linkedPatient/add")
        Observable<Patient> addLinkedAccount(@Field("firstName") String firstName, @Field("lastName") String lastName, @Field("ssn") String SSN, @Field("dateOfBirth") String dOB);

        @FormUrlEncoded
        @POST("/patient/account/linkedPatient/update")
        Observable<Patient> updateLinkedAccount(@Field("linkedPatientId") String linkedPatientId, @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("ssn") String SSN, @Field("dateOfBirth") String dOB);

        @FormUrlEncoded
        @POST("/patient/chat/start/support/{tag}")
        Observable<Patient> startChatSupport(@Path("tag") String tag, @Field("message") String message, @Field("treatmentItem") String treatmentItem);

        @FormUrlEncoded
        @POST("/patient/chat/start/doctor/{doctorID}")
        Observable<Patient> startChatDirect(@Path("doctorID") String doctorID, @Field("message") String message, @Field("treatmentItem") String treatmentItemTag, @Field("clientMessageId") String clientMessageId, @Field("linkedPatientId") String linkedPatientId);

        @FormUrlEncoded
        @POST("/patient/chat/start/tag/{tag}")
        Observable<Patient> startChatClaimable(@Path("tag") String tag, @Field("message") String message, @Field("treatmentItem") String treatmentItem, @Field("clientMessageId") String clientMessageId, @Field("linkedPatientId") String linkedPatientId);

        @POST("/patient/chat/load/all")
        Observable<List<Chat>> loadAllChats();

        @POST("/patient/chat/load/id/{chatId}")
        Observable<Chat> loadChatByID(@Path("chatId") String chatID);

        @FormUrlEncoded
        @POST("/patient/auth/stronglyAuthenticate")
        Observable<PelviLinStrongAuthToken> authenticateBankID(@Field("samlResponse") String samlResponse, @Field("callbackUrl") String callbackUrl, @Field("deviceToken") String deviceToken);
    }
}
