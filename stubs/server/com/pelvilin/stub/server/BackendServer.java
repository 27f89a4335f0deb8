/*
 * Stand-in for the app's backend, which cannot be had: the patient REST API behind PatientApi, the
 * chat websocket of OkHttpWebSocketClientService (/ws/connect), the three Signicat (BankID) steps
 * of SignicatAPI (/std/...), the About and terms pages, images, and a sink for the analytics
 * (Mixpanel) calls (/mixpanel/...). It keeps everything in memory and does the work itself;
 * services, doctors, treatment lists and valid codes come from data.json beside this class.
 * The doctor's side (a doctor's app in real life) is played through the public control methods.
 */
package com.pelvilin.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] COLORS = {"#2196F3", "#E91E63", "#4CAF50", "#FF9800", "#9C27B0"};
    private static final long LOGIN_DURATION = TimeUnit.DAYS.toMillis(30);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private int minimumVersion;
    private int nextId = 1;

    private final Map<String, Records.Account> accounts = new LinkedHashMap<>();
    private final Map<String, Records.Login> logins = new HashMap<>();
    private final Map<String, Records.ChatRoom> chats = new LinkedHashMap<>();
    private final List<Records.Note> notes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String[]> cardTokens = new HashMap<>();
    private final Map<String, Records.Order> orders = new HashMap<>();
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();

    /** A refused call: answered with this status code and reason phrase. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    public BackendServer() {
        this(0);
    }

    /** @param minimumVersion the lowest app versionCode that is not told to upgrade */
    public BackendServer(int minimumVersion) {
        this.minimumVersion = minimumVersion;
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("com/pelvilin/stub/server/data.json");
        if (in == null) {
            throw new IllegalStateException("com/pelvilin/stub/server/data.json is not on the class path");
        }
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public synchronized void setMinimumVersion(int minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    /** Listens on 127.0.0.1; port 0 takes any free port. */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        log("listening on %s", url());
    }

    /** The base URL without a trailing slash, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() {
        try {
            server.shutdown();
            log("stopped");
        } catch (IOException e) {
            log("shutdown failed: %s", e);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::shutdown));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------
    // Control API: the doctor's side, and what a run or test needs to read back.

    /** The doctor of the chat writes a message; it is pushed to the patient as ReceiveMessage. */
    public synchronized void doctorSendsMessage(String chatId, String text) {
        Records.ChatRoom chat = chat(chatId);
        if (chat.doctorUid == null || chat.ended) {
            throw new IllegalStateException("chat " + chatId + " has no doctor or has ended");
        }
        chat.read = false;
        JsonObject message = addMessage(chat, chat.doctorUid, "MESSAGE", text, null);
        push(chat, "ReceiveMessage", message);
        log("doctor %s -> chat %s: %s", chat.doctorUid, chatId, text);
    }

    /** A doctor takes an unclaimed (tag or support) chat; pushed as ClaimChat. */
    public synchronized void claimChat(String chatId, String doctorUid) {
        Records.ChatRoom chat = chat(chatId);
        JsonObject doctor = doctor(doctorUid);
        if (chat.doctorUid != null) {
            throw new IllegalStateException("chat " + chatId + " is already claimed by " + chat.doctorUid);
        }
        chat.doctorUid = doctorUid;
        chat.read = false;
        JsonObject message = addMessage(chat, doctorUid, "EVENT", "<b>" + doctor.get("name").getAsString() + "</b> has joined the chat.", null);
        push(chat, "ClaimChat", message);
        log("chat %s claimed by %s", chatId, doctorUid);
    }

    /** The consultation ends; pushed as EndChat. */
    public synchronized void endChat(String chatId) {
        Records.ChatRoom chat = chat(chatId);
        chat.ended = true;
        chat.read = false;
        String sender = chat.doctorUid != null ? chat.doctorUid : chat.accountId;
        JsonObject message = addMessage(chat, sender, "EVENT", "The consultation has ended.", null);
        push(chat, "EndChat", message);
        log("chat %s ended", chatId);
    }

    /** The chat's doctor calls the patient (ReceiveSignal CallInvitation with made-up video session data). */
    public synchronized void sendCallInvitation(String chatId) {
        Records.ChatRoom chat = chat(chatId);
        JsonObject payload = new JsonObject();
        payload.addProperty("accept", false);
        payload.addProperty("apiKey", 1000L + random.nextInt(9000));
        payload.addProperty("sessionId", "session-" + UUID.randomUUID());
        payload.addProperty("tokenId", "token-" + UUID.randomUUID());
        payload.addProperty("VDChatSignalCancelVideoCall", false);
        chat.callAnswers.clear();
        pushSignal(chat, "CallInvitation", payload);
        log("doctor %s calls in chat %s", chat.doctorUid, chatId);
    }

    /** The doctor hangs up before the patient answered. */
    public synchronized void cancelCallInvitation(String chatId) {
        Records.ChatRoom chat = chat(chatId);
        JsonObject payload = new JsonObject();
        payload.addProperty("accept", false);
        payload.addProperty("apiKey", 0);
        payload.addProperty("VDChatSignalCancelVideoCall", true);
        pushSignal(chat, "CallInvitationCancel", payload);
        log("doctor %s cancels the call in chat %s", chat.doctorUid, chatId);
    }

    /** From now on the chat is listed without its patient member. */
    public synchronized void listWithoutPatient(String chatId) {
        chat(chatId).withoutPatient = true;
    }

    /** The patient's answer to the last call invitation of the chat, or null while none came. */
    public synchronized Boolean lastCallAnswer(String chatId) {
        List<Boolean> answers = chat(chatId).callAnswers;
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** Every answer the patient sent to the last call invitation of the chat, in order. */
    public synchronized List<Boolean> callAnswers(String chatId) {
        return new ArrayList<>(chat(chatId).callAnswers);
    }

    /**
     * The chat's doctor writes the session note of the consultation (shown by /patient/load/sessions,
     * its sick leave downloadable as a PDF) and tells the patient with an EVENT message.
     *
     * @param icdCodes code to description
     * @param sickLeave from and to dates in pairs (yyyy-MM-dd or ISO date-time); none for no sick leave
     * @return the note's connectionId
     */
    public synchronized String writeSessionNote(String chatId, String treatment, Map<String, String> icdCodes, String... sickLeave) {
        Records.ChatRoom chat = chat(chatId);
        if (chat.doctorUid == null) {
            throw new IllegalStateException("chat " + chatId + " has no doctor");
        }
        Records.Note note = new Records.Note();
        note.connectionId = "s" + nextId++;
        note.accountId = chat.accountId;
        note.personId = chat.linkedPatientId != null ? chat.linkedPatientId : chat.accountId;
        note.doctorUid = chat.doctorUid;
        note.treatment = treatment;
        note.date = Wire.now();
        note.icdCodes.putAll(icdCodes);
        for (int i = 0; i + 1 < sickLeave.length; i += 2) {
            note.sickLeave.add(new String[]{isoDate(sickLeave[i]), isoDate(sickLeave[i + 1])});
        }
        notes.add(note);
        chat.read = false;
        JsonObject message = addMessage(chat, chat.doctorUid, "EVENT", "The doctor has written a session note.", null);
        push(chat, "ReceiveMessage", message);
        log("session note %s written for %s by %s", note.connectionId, note.personId, note.doctorUid);
        return note.connectionId;
    }

    /** Sets a doctor online or offline and tells every connected app (DataUpdated OnlineDoctorsUpdated). */
    public synchronized void setDoctorOnline(String doctorUid, boolean online) {
        JsonObject doctor = doctor(doctorUid);
        doctor.addProperty("onlineStatus", online ? "online" : "offline");
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "DataUpdated");
        frame.addProperty("action", "OnlineDoctorsUpdated");
        frame.add("tags", doctor.get("tags"));
        for (String accountId : sockets.keySet()) {
            send(accountId, frame);
        }
        log("doctor %s is %s", doctorUid, online ? "online" : "offline");
    }

    /** The doctor changes the availability message of their profile. */
    public synchronized void setDoctorAvailability(String doctorUid, String message) {
        doctor(doctorUid).addProperty("availabilityMessage", message);
        log("doctor %s is %s", doctorUid, message);
    }

    /** The id of the patient's most recently started chat, or null. */
    public synchronized String latestChatId(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        String latest = null;
        for (Records.ChatRoom chat : chats.values()) {
            if (account != null && chat.accountId.equals(account.id)) {
                latest = chat.id;
            }
        }
        return latest;
    }

    /** Whether the patient's app has the chat websocket open. */
    public synchronized boolean websocketOpen(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        return account != null && sockets.containsKey(account.id);
    }

    /** The chat's messages as "senderId: text" (images as "senderId: [image URL]"), oldest first. */
    public synchronized List<String> chatMessages(String chatId) {
        List<String> lines = new ArrayList<>();
        for (JsonObject message : chat(chatId).messages) {
            String text = message.has("imageUrl") ? "[image " + message.get("imageUrl").getAsString() + "]" : message.get("message").getAsString();
            lines.add(message.get("senderId").getAsString() + ": " + text.replace("$BASE/", url() + "/"));
        }
        return lines;
    }

    /** The code last sent by "SMS" to the patient's new mobile number, or null. */
    public synchronized String mobileVerificationCode(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        return account == null ? null : account.mobileCode;
    }

    /** The push tokens the patient's devices registered (/patient/update/devices). */
    public synchronized List<String> devices(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        return account == null ? new ArrayList<>() : new ArrayList<>(account.devices);
    }

    /** How many logins of the patient are live (neither logged out nor expired). */
    public synchronized int logins(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        int live = 0;
        for (String token : new ArrayList<>(logins.keySet())) {
            Records.Login login = login(token);
            if (account != null && login != null && login.accountId.equals(account.id)) {
                live++;
            }
        }
        return live;
    }

    /** Whether the patient's app has the chat websocket open. */
    public synchronized boolean socketOpen(String patientEmail) {
        Records.Account account = accountByEmail(patientEmail);
        return account != null && sockets.containsKey(account.id);
    }

    /** What the card tokenizer knows of a token it issued, used when the app saves that payment token. */
    public synchronized void registerCardToken(String token, String last4Digits, String cardType, String expireTime) {
        cardTokens.put(token, new String[]{last4Digits, cardType, isoDate(expireTime)});
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>();
        for (String segment : url.pathSegments()) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        String path = "/" + String.join("/", segments);
        try {
            if (path.equals("/ws/connect")) {
                Records.Login login = login(url.queryParameter("token"));
                log("websocket %s", login == null ? "refused: not logged in" : "opened for " + login.accountId);
                return new MockResponse().withWebSocketUpgrade(new ChatSocket(login == null ? null : login.accountId));
            }
            if (path.startsWith("/mixpanel/")) {
                // Every call under /mixpanel/ is accepted unchecked and stored nowhere. A decide
                // call gets an empty JSON object, without the feature and notification settings
                // Mixpanel's own answer carries.
                return new MockResponse().setBody(path.contains("decide") ? "{}" : "1");
            }
            MockResponse response = route(request, url, path, segments);
            if (!path.startsWith("/img/")) {
                log("%s %s -> %s", request.getMethod(), path, response.getStatus());
            }
            return response;
        } catch (Refused refused) {
            log("%s %s -> %d %s", request.getMethod(), path, refused.code, refused.getMessage());
            return new MockResponse().setStatus("HTTP/1.1 " + refused.code + " " + refused.getMessage());
        } catch (RuntimeException e) {
            log("%s %s -> 500 %s", request.getMethod(), path, e);
            return new MockResponse().setStatus("HTTP/1.1 500 Internal error");
        }
    }

    private MockResponse route(RecordedRequest request, HttpUrl url, String path, List<String> segments) {
        Map<String, String> form = Wire.form(request);
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        switch (path) {
            case "/patient/version/android/checkVersion": {
                JsonObject check = new JsonObject();
                check.addProperty("forceUpgrade", Integer.parseInt(required(form, "appVersion")) < minimumVersion);
                return json(check);
            }
            case "/patient/auth/register":
                return json(register(form));
            case "/patient/auth/login":
                return json(loginPatient(form));
            case "/patient/auth/ping": {
                String token = form.containsKey("token") ? form.get("token") : url.queryParameter("token");
                Records.Login login = login(token);
                if (login == null) {
                    throw new Refused(401, "Session expired");
                }
                return json(loginData(login));
            }
            case "/patient/auth/logout": {
                Records.Login login = login(url.queryParameter("token"));
                if (login != null) {
                    logins.remove(login.token);
                }
                return json(success());
            }
            case "/patient/auth/password/requestReset": {
                Records.Account account = accountByEmail(required(form, "username"));
                if (account == null) {
                    throw new Refused(404, "Unknown user");
                }
                // No mail goes out. The reset link is only printed to the log, and it uses a
                // random id that no route here serves, whereas a real reset request sends the link
                // to the user.
                log("password reset link for %s: %s/reset/%s", account.email, url(), UUID.randomUUID());
                return json(success());
            }
            case "/patient/auth/stronglyAuthenticate":
                return json(stronglyAuthenticate(url, form));
            case "/patient/load":
                return json(patientJson(caller(url)));
            case "/patient/load/chat": {
                Records.Account account = caller(url);
                String doctorId = required(form, "doctorId");
                JsonArray list = new JsonArray();
                for (Records.ChatRoom chat : chats.values()) {
                    if (chat.accountId.equals(account.id) && doctorId.equals(chat.doctorUid)) {
                        list.add(chatJson(chat));
                    }
                }
                return json(list);
            }
            case "/patient/load/sessions":
                return json(sessions(url));
            case "/patient/load/sessions/sickleave":
                return sickLeavePdf(url, form);
            case "/patient/update/devices": {
                Records.Account account = caller(url);
                account.devices.add(required(form, "deviceToken"));
                return json(success());
            }
            case "/patient/update/devices/delete": {
                Records.Account account = caller(url);
                account.devices.remove(required(form, "deviceToken"));
                return json(success());
            }
            case "/code/activate":
                return json(activateCode(caller(url), form));
            case "/patient/doctors/list": {
                caller(url);
                JsonArray doctors = new JsonArray();
                for (JsonElement doctor : data.getAsJsonArray("doctors")) {
                    doctors.add(doctor);
                }
                JsonObject list = new JsonObject();
                list.add("doctors", doctors);
                return json(list);
            }
            case "/patient/doctor/details":
                caller(url);
                return json(doctor(required(form, "doctorId")));
            case "/patient/account/profileImage/update":
                return json(updateProfileImage(caller(url), Wire.multipart(request)));
            case "/patient/account/mobile/update":
                return json(updateMobile(caller(url), form));
            case "/patient/account/mobile/verify":
                return json(verifyMobile(caller(url), form));
            case "/patient/account/password/update": {
                Records.Account account = caller(url);
                checkPassword(account, form.get("oldPassword"));
                account.password = required(form, "newPassword");
                return json(patientJson(account));
            }
            case "/patient/account/email/update": {
                Records.Account account = caller(url);
                checkPassword(account, form.get("password"));
                String email = required(form, "newEmail").trim();
                if (accountByEmail(email) != null) {
                    throw new Refused(409, "Email already in use");
                }
                account.email = email;
                return json(patientJson(account));
            }
            case "/patient/account/details/update":
                return json(updateDetails(caller(url), form));
            case "/patient/account/payment/update":
                return json(updatePayment(caller(url), required(form, "paymentToken")));
            case "/patient/account/payment/remove": {
                Records.Account account = caller(url);
                account.card = null;
                return json(patientJson(account));
            }
            case "/patient/account/linkedPatient/add": {
                Records.Account account = caller(url);
                Records.Person child = new Records.Person();
                child.id = "p" + nextId++;
                child.color = COLORS[(account.linked.size() + 1) % COLORS.length];
                setPersonDetails(child, form);
                account.linked.add(child);
                log("linked patient %s added to %s", child.id, account.email);
                return json(personJson(account, child));
            }
            case "/patient/account/linkedPatient/update": {
                Records.Account account = caller(url);
                Records.Person child = linked(account, required(form, "linkedPatientId"));
                setPersonDetails(child, form);
                return json(personJson(account, child));
            }
            case "/patient/chat/load/all": {
                Records.Account account = caller(url);
                JsonArray list = new JsonArray();
                for (Records.ChatRoom chat : chats.values()) {
                    if (chat.accountId.equals(account.id)) {
                        list.add(chatJson(chat));
                    }
                }
                return json(list);
            }
            case "/std/collect":
                return json(signicatCollect(request));
            default:
                break;
        }
        if (path.startsWith("/patient/chat/start/") && segments.size() == 5) {
            return json(startChat(caller(url), segments.get(3), last, form));
        }
        if (path.startsWith("/patient/chat/load/id/") && segments.size() == 5) {
            Records.Account account = caller(url);
            Records.ChatRoom chat = chats.get(last);
            if (chat == null || !chat.accountId.equals(account.id)) {
                throw new Refused(404, "Unknown chat");
            }
            return json(chatJson(chat));
        }
        if (path.startsWith("/chat/image/") && segments.size() == 3) {
            return json(chatImage(caller(url), last, Wire.multipart(request)));
        }
        if (path.startsWith("/treatmentlist/") && segments.size() == 2) {
            caller(url);
            tag(last);
            JsonArray list = data.getAsJsonObject("treatments").getAsJsonArray(last);
            return json(list == null ? new JsonArray() : list);
        }
        if (path.startsWith("/localization/policies/") && segments.size() == 4) {
            JsonObject resources = new JsonObject();
            resources.addProperty("terms", "$BASE/terms/" + segments.get(2) + "/" + segments.get(3));
            return json(resources);
        }
        if (path.startsWith("/terms/")) {
            return html("Terms of service", "<p>These are the terms of service of the consultation service (" + path.substring("/terms/".length()) + ").</p>");
        }
        if (path.startsWith("/about/")) {
            return html("About", "<p>Consultations with pelvic health specialists by chat and video (" + last + ").</p>");
        }
        if (path.startsWith("/img/")) {
            byte[] image = images.get(path);
            return new MockResponse().setHeader("Content-Type", image != null ? "image/jpeg" : "image/png")
                    .setBody(new Buffer().write(image != null ? image : Wire.png(path)));
        }
        if (path.startsWith("/std/method/")) {
            return json(signicatStart(request, url));
        }
        if (path.startsWith("/std/complete/") && segments.size() == 3) {
            return json(signicatComplete(last));
        }
        throw new Refused(404, "Not found");
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts

    private JsonObject register(Map<String, String> form) {
        String email = required(form, "username").trim();
        String password = required(form, "password");
        if (!email.contains("@")) {
            throw new Refused(400, "Invalid email address");
        }
        if (accountByEmail(email) != null) {
            throw new Refused(409, "Email already registered");
        }
        Records.Account account = new Records.Account();
        account.id = "p" + nextId++;
        account.email = email;
        account.password = password;
        account.country = required(form, "registrationCountry").toUpperCase(Locale.US);
        account.language = required(form, "language");
        account.timeZone = form.containsKey("timezone") ? form.get("timezone") : "UTC";
        account.mixpanelId = form.get("mixpanelId");
        account.created = Wire.now();
        account.color = COLORS[0];
        accounts.put(account.id, account);
        log("registered %s as %s (%s, %s)", email, account.id, account.country, account.language);
        return loginData(newLogin(account, false));
    }

    private JsonObject loginPatient(Map<String, String> form) {
        Records.Account account = accountByEmail(required(form, "username").trim());
        if (account == null || !account.password.equals(form.get("password"))) {
            throw new Refused(400, "Incorrect credentials");
        }
        if (form.get("deviceToken") != null) {
            account.devices.add(form.get("deviceToken"));
        }
        String strongToken = form.get("strongAuthenticationToken");
        boolean strong = strongToken != null && strongToken.equals(account.strongToken);
        return loginData(newLogin(account, strong));
    }

    private Records.Login newLogin(Records.Account account, boolean strong) {
        Records.Login login = new Records.Login();
        login.token = UUID.randomUUID().toString();
        login.accountId = account.id;
        login.strong = strong;
        login.expires = System.currentTimeMillis() + LOGIN_DURATION;
        logins.put(login.token, login);
        log("login of %s%s", account.email, strong ? " (strongly authenticated)" : "");
        return login;
    }

    private Records.Login login(String token) {
        Records.Login login = token == null ? null : logins.get(token);
        if (login != null && login.expires < System.currentTimeMillis()) {
            logins.remove(token);
            return null;
        }
        return login;
    }

    /** The account of the caller's session token (query parameter token=...). */
    private Records.Account caller(HttpUrl url) {
        Records.Login login = login(url.queryParameter("token"));
        if (login == null) {
            throw new Refused(401, "Not logged in");
        }
        return accounts.get(login.accountId);
    }

    private Records.Account accountByEmail(String email) {
        for (Records.Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private void checkPassword(Records.Account account, String password) {
        if (!account.password.equals(password)) {
            throw new Refused(403, "Incorrect password");
        }
    }

    private JsonObject loginData(Records.Login login) {
        Records.Account account = accounts.get(login.accountId);
        JsonObject json = new JsonObject();
        json.addProperty("expires", Wire.iso(login.expires));
        json.addProperty("token", login.token);
        json.addProperty("uid", account.id);
        json.addProperty("lang", account.language);
        json.addProperty("registrationCountry", account.country);
        json.addProperty("isStronglyAuthenticated", login.strong || !needsStrongAuth(account));
        return json;
    }

    /** Patients of a country with Swedish BankID must authenticate strongly; elsewhere no method exists. */
    private boolean needsStrongAuth(Records.Account account) {
        return "SE".equals(account.country);
    }

    private JsonObject updateDetails(Records.Account account, Map<String, String> form) {
        if (form.containsKey("street")) {
            account.street = form.get("street").trim();
            account.city = form.containsKey("city") ? form.get("city").trim() : "";
            account.addressCountry = form.containsKey("country") ? form.get("country").trim() : "";
            account.zip = form.containsKey("zip") ? form.get("zip").trim() : "";
        } else {
            setPersonDetails(account, form);
        }
        return patientJson(account);
    }

    private void setPersonDetails(Records.Person person, Map<String, String> form) {
        String first = required(form, "firstName").trim();
        String last = required(form, "lastName").trim();
        if (first.isEmpty() || last.isEmpty()) {
            throw new Refused(400, "First and last name are required");
        }
        person.firstName = first;
        person.lastName = last;
        if (form.get("ssn") != null && !form.get("ssn").trim().isEmpty()) {
            person.ssn = form.get("ssn").trim();
        }
        if (form.get("dateOfBirth") != null && !form.get("dateOfBirth").trim().isEmpty()) {
            person.dateOfBirth = isoDate(form.get("dateOfBirth").trim());
        }
    }

    private JsonObject updateMobile(Records.Account account, Map<String, String> form) {
        String mobile = required(form, "mobile").replace(" ", "");
        if (!mobile.matches("\\+?[0-9]{6,15}")) {
            throw new Refused(400, "Invalid mobile number");
        }
        account.pendingMobile = mobile;
        account.mobileCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        // No SMS is sent. The six-digit code is only logged, and a run reads it back through
        // mobileVerificationCode, where a real verification step texts it to the number.
        log("SMS to %s: your verification code is %s", mobile, account.mobileCode);
        JsonObject code = new JsonObject();
        code.addProperty("value", mobile);
        code.addProperty("description", "Verification code sent");
        JsonObject response = success();
        response.add("code", code);
        return response;
    }

    private JsonObject verifyMobile(Records.Account account, Map<String, String> form) {
        String mobile = required(form, "mobile").replace(" ", "");
        if (account.mobileCode == null || !mobile.equals(account.pendingMobile) || !account.mobileCode.equals(form.get("code"))) {
            throw new Refused(400, "Invalid verification code");
        }
        account.mobile = mobile;
        account.pendingMobile = null;
        account.mobileCode = null;
        log("mobile %s verified for %s", mobile, account.email);
        return patientJson(account);
    }

    private JsonObject updatePayment(Records.Account account, String token) {
        String[] card = cardTokens.get(token);
        if (card == null) {
            // The tokenizer's record of this token is not here: keep the card with what is known.
            log("payment token %s was not registered with registerCardToken; card details unknown", token);
            card = new String[]{token.length() >= 4 ? token.substring(token.length() - 4) : token, "", Wire.iso(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(730))};
        }
        account.card = card;
        log("card ...%s saved for %s", card[0], account.email);
        return patientJson(account);
    }

    private JsonObject updateProfileImage(Records.Account account, Map<String, Wire.Part> parts) {
        Wire.Part image = parts.get("image");
        if (image == null || image.data.length == 0) {
            throw new Refused(400, "Image missing");
        }
        Wire.Part linkedPart = parts.get("linkedPatientId");
        Records.Person person = linkedPart == null ? account : linked(account, linkedPart.text());
        String path = "/img/profile/" + person.id + "-" + nextId++ + ".jpg";
        images.put(path, image.data);
        person.imageUrl = "$BASE" + path;
        log("profile image of %s stored at %s (%d bytes)", person.id, path, image.data.length);
        return linkedPart == null ? patientJson(account) : personJson(account, person);
    }

    private JsonObject activateCode(Records.Account account, Map<String, String> form) {
        String value = required(form, "code").trim();
        Records.Person person = form.get("linkedPatientId") == null ? account : linked(account, form.get("linkedPatientId"));
        JsonObject known = null;
        for (JsonElement code : data.getAsJsonArray("codes")) {
            if (code.getAsJsonObject().get("value").getAsString().equalsIgnoreCase(value)) {
                known = code.getAsJsonObject();
            }
        }
        if (known == null) {
            throw new Refused(400, "Unknown code");
        }
        for (String[] code : person.codes) {
            if (code[0].equals(known.get("value").getAsString())) {
                throw new Refused(400, "Code already activated");
            }
        }
        person.codes.add(new String[]{known.get("value").getAsString(), known.get("description").getAsString()});
        if (known.has("tag")) {
            person.tags.add(known.get("tag").getAsString());
        }
        log("code %s activated for %s", known.get("value").getAsString(), person.id);
        JsonObject code = new JsonObject();
        code.addProperty("value", known.get("value").getAsString());
        code.addProperty("description", known.get("description").getAsString());
        JsonObject response = success();
        response.add("code", code);
        return response;
    }

    private Records.Person linked(Records.Account account, String linkedPatientId) {
        for (Records.Person person : account.linked) {
            if (person.id.equals(linkedPatientId)) {
                return person;
            }
        }
        throw new Refused(404, "Unknown linked patient");
    }

    // ---------------------------------------------------------------------------------------------
    // Patient JSON

    private JsonObject patientJson(Records.Account account) {
        JsonObject json = personJson(account, account);
        JsonArray linked = new JsonArray();
        for (Records.Person person : account.linked) {
            linked.add(personJson(account, person));
        }
        json.add("linkedPatients", linked);
        return json;
    }

    /** A patient as the app reads it; a linked patient shares the account's contact, address and card. */
    private JsonObject personJson(Records.Account account, Records.Person person) {
        boolean ssnOrDob = person.ssn != null || person.dateOfBirth != null;
        boolean addressValid = !account.street.isEmpty() && !account.city.isEmpty() && !account.zip.isEmpty() && !account.addressCountry.isEmpty();
        boolean mobileVerified = !account.mobile.isEmpty();
        boolean card = account.card != null;
        boolean strong = account.strongAuthDone || !needsStrongAuth(account);

        JsonObject json = new JsonObject();
        json.addProperty("_id", person.id);
        json.addProperty("email", account.email);
        JsonObject belvivio = new JsonObject();
        belvivio.addProperty("publicKey", "pk_test_stand_in");
        belvivio.addProperty("isTestMode", true);
        json.add("belvivioInfo", belvivio);
        json.addProperty("username", account.email);
        json.addProperty("registrationCountry", account.country);
        json.addProperty("lastName", person.lastName);
        json.addProperty("firstName", person.firstName);
        JsonObject address = new JsonObject();
        address.addProperty("street", account.street);
        address.addProperty("city", account.city);
        address.addProperty("zip", account.zip);
        address.addProperty("country", account.addressCountry);
        json.add("address", address);
        json.addProperty("language", account.language);
        json.addProperty("mobile", account.mobile);
        json.addProperty("timeZone", account.timeZone);
        json.addProperty("created", account.created);
        json.addProperty("gender", "");
        json.addProperty("dateOfBirth", person.dateOfBirth);
        json.addProperty("physicalIdentification", false);

        JsonObject profile = new JsonObject();
        profile.addProperty("ssnOrDobValid", ssnOrDob);
        profile.addProperty("isAddressValid", addressValid);
        profile.addProperty("isBillingValid", card);
        profile.addProperty("isValid", !person.firstName.isEmpty() && ssnOrDob && addressValid);
        profile.addProperty("ssnExists", person.ssn != null);
        profile.addProperty("mobileVerified", mobileVerified);
        profile.addProperty("chatEnabled", true);
        profile.addProperty("ssnRequired", needsStrongAuth(account));
        profile.addProperty("imageUrl", person.imageUrl);
        profile.addProperty("profileColor", person.color);
        profile.addProperty("strongAuthMethod", needsStrongAuth(account) ? "bankid-se" : null);
        profile.addProperty("sessionAuthenticationEnabled", needsStrongAuth(account));
        profile.addProperty("strongAuthenticationPerformedOnce", account.strongAuthDone);
        json.add("profile", profile);

        JsonObject token = new JsonObject();
        token.addProperty("exists", card);
        token.addProperty("isValid", card);
        token.addProperty("last4Digits", card ? account.card[0] : "");
        token.addProperty("cardType", card ? account.card[1] : "");
        token.addProperty("expireTime", card ? account.card[2] : null);
        token.addProperty("group", "");
        JsonObject billing = new JsonObject();
        billing.addProperty("isValid", card);
        billing.addProperty("group", "");
        billing.add("token", token);
        json.add("billing", billing);

        JsonArray codes = new JsonArray();
        for (String[] code : person.codes) {
            JsonObject c = new JsonObject();
            c.addProperty("value", code[0]);
            c.addProperty("description", code[1]);
            codes.add(c);
        }
        json.add("promoCodes", codes);
        JsonArray tags = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("patientTags")) {
            tags.add(tag(id.getAsString()));
        }
        for (String id : person.tags) {
            tags.add(tag(id));
        }
        json.add("tags", tags);
        json.add("supportTag", tag(data.get("supportTag").getAsString()));
        json.add("linkedPatients", new JsonArray());
        json.addProperty("isStronglyAuthenticated", strong);
        return json;
    }

    private JsonObject tag(String identifier) {
        for (JsonElement tag : data.getAsJsonArray("tags")) {
            if (tag.getAsJsonObject().get("identifier").getAsString().equals(identifier)) {
                return tag.getAsJsonObject();
            }
        }
        throw new Refused(404, "Unknown service");
    }

    private JsonObject doctor(String uid) {
        for (JsonElement doctor : data.getAsJsonArray("doctors")) {
            if (doctor.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return doctor.getAsJsonObject();
            }
        }
        throw new Refused(404, "Unknown doctor");
    }

    // ---------------------------------------------------------------------------------------------
    // Chats

    private JsonObject startChat(Records.Account account, String kind, String target, Map<String, String> form) {
        String text = required(form, "message");
        Records.ChatRoom chat = new Records.ChatRoom();
        chat.id = "c" + nextId++;
        chat.accountId = account.id;
        chat.created = Wire.now();
        String linkedId = form.get("linkedPatientId");
        Records.Person person = linkedId == null || linkedId.isEmpty() ? account : linked(account, linkedId);
        chat.linkedPatientId = person == account ? null : person.id;
        JsonObject price;
        if (kind.equals("doctor")) {
            JsonObject doctor = doctor(target);
            if (!doctor.getAsJsonObject("profile").get("chatEnabled").getAsBoolean()) {
                throw new Refused(403, "The doctor does not take chats");
            }
            chat.type = "direct";
            chat.doctorUid = target;
            price = doctor.getAsJsonObject("pricing").getAsJsonObject("chatPrice");
        } else if (kind.equals("tag") || kind.equals("support")) {
            JsonObject tag = tag(target);
            boolean support = tag.has("support") && tag.get("support").getAsBoolean();
            if (kind.equals("support") != support) {
                throw new Refused(400, "Wrong kind of service");
            }
            if (!support && !hasTag(person, target)) {
                throw new Refused(403, "Service not available");
            }
            chat.type = support ? "support" : "tag";
            chat.tags.add(target);
            price = support ? null : tag.getAsJsonObject("functionalities").getAsJsonObject("onCallChat").getAsJsonObject("price");
        } else {
            throw new Refused(404, "Not found");
        }
        if (price != null) {
            JsonObject pricing = new JsonObject();
            pricing.add("price", price);
            pricing.addProperty("priceType", "Chat");
            chat.pricing.add(pricing);
        }
        String treatment = form.get("treatmentItem");
        if (treatment != null && !chat.tags.isEmpty()) {
            JsonArray list = data.getAsJsonObject("treatments").getAsJsonArray(chat.tags.get(0));
            for (JsonElement item : list == null ? new JsonArray() : list) {
                if (item.getAsJsonObject().get("identifier").getAsString().equals(treatment)) {
                    treatment = item.getAsJsonObject().get("title").getAsString();
                }
            }
        }
        chat.treatmentItem = treatment;
        chats.put(chat.id, chat);
        JsonObject message = addMessage(chat, account.id, "MESSAGE", text, form.get("clientMessageId"));
        push(chat, "StartChat", message);
        log("chat %s (%s %s) started by %s", chat.id, chat.type, target, person.id);
        return patientJson(account);
    }

    private boolean hasTag(Records.Person person, String identifier) {
        for (JsonElement id : data.getAsJsonArray("patientTags")) {
            if (id.getAsString().equals(identifier)) {
                return true;
            }
        }
        return person.tags.contains(identifier);
    }

    private JsonObject chatImage(Records.Account account, String chatId, Map<String, Wire.Part> parts) {
        Records.ChatRoom chat = chats.get(chatId);
        if (chat == null || !chat.accountId.equals(account.id)) {
            throw new Refused(404, "Unknown chat");
        }
        if (chat.ended) {
            throw new Refused(400, "The chat has ended");
        }
        Wire.Part image = parts.get("imageFile");
        Wire.Part thumbnail = parts.get("thumbnail");
        if (image == null || thumbnail == null) {
            throw new Refused(400, "Image missing");
        }
        int n = nextId++;
        String imagePath = "/img/chat/" + chatId + "/" + n + ".jpg";
        String thumbnailPath = "/img/chat/" + chatId + "/" + n + "-thumb.jpg";
        images.put(imagePath, image.data);
        images.put(thumbnailPath, thumbnail.data);
        Wire.Part clientMessageId = parts.get("clientMessageId");
        JsonObject message = addMessage(chat, account.id, "MESSAGE", "", clientMessageId == null ? null : clientMessageId.text());
        message.addProperty("imageUrl", "$BASE" + imagePath);
        message.addProperty("thumbnailUrl", "$BASE" + thumbnailPath);
        push(chat, "ReceiveImage", message);
        log("image %s stored in chat %s (%d bytes)", imagePath, chatId, image.data.length);
        return success();
    }

    private Records.ChatRoom chat(String chatId) {
        Records.ChatRoom chat = chats.get(chatId);
        if (chat == null) {
            throw new IllegalArgumentException("no chat " + chatId);
        }
        return chat;
    }

    private JsonArray members(Records.ChatRoom chat) {
        JsonArray members = new JsonArray();
        JsonObject patient = new JsonObject();
        patient.addProperty("id", chat.accountId);
        patient.addProperty("userType", "patient");
        patient.addProperty("linkedPatientId", chat.linkedPatientId);
        if (!chat.withoutPatient) {
            members.add(patient);
        }
        if (chat.doctorUid != null) {
            JsonObject doctor = new JsonObject();
            doctor.addProperty("id", chat.doctorUid);
            doctor.addProperty("userType", "doctor");
            members.add(doctor);
        }
        return members;
    }

    private JsonObject addMessage(Records.ChatRoom chat, String senderId, String category, String text, String clientMessageId) {
        JsonObject message = new JsonObject();
        message.addProperty("chatId", chat.id);
        message.addProperty("created", Wire.now());
        message.addProperty("senderId", senderId);
        message.addProperty("category", category);
        message.addProperty("message", text);
        message.addProperty("clientMessageId", clientMessageId);
        message.add("members", members(chat));
        chat.messages.add(message);
        return message;
    }

    private JsonObject chatJson(Records.ChatRoom chat) {
        JsonObject json = new JsonObject();
        json.addProperty("chatId", chat.id);
        json.addProperty("chatType", chat.type);
        json.addProperty("ended", chat.ended);
        json.addProperty("read", chat.read);
        json.addProperty("created", chat.created);
        JsonArray tags = new JsonArray();
        for (String tag : chat.tags) {
            tags.add(tag);
        }
        json.add("tags", tags);
        json.addProperty("treatmentItem", chat.treatmentItem);
        json.add("membersData", members(chat));
        json.add("pricing", chat.pricing);
        JsonArray messages = new JsonArray();
        for (JsonObject message : chat.messages) {
            messages.add(message);
        }
        json.add("messages", messages);
        json.add("latestMessage", chat.messages.get(chat.messages.size() - 1));
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    // Session notes

    private JsonObject sessions(HttpUrl url) {
        Records.Account account = caller(url);
        requireStrongSession(account, url);
        JsonArray list = new JsonArray();
        for (Records.Note note : notes) {
            if (!note.accountId.equals(account.id)) {
                continue;
            }
            JsonObject session = new JsonObject();
            JsonArray sickLeave = new JsonArray();
            for (int i = 0; i < note.sickLeave.size(); i++) {
                JsonObject leave = new JsonObject();
                leave.addProperty("index", i);
                leave.addProperty("fromDate", note.sickLeave.get(i)[0]);
                leave.addProperty("toDate", note.sickLeave.get(i)[1]);
                sickLeave.add(leave);
            }
            session.add("sickLeave", sickLeave);
            JsonArray icdCodes = new JsonArray();
            for (Map.Entry<String, String> icd : note.icdCodes.entrySet()) {
                JsonObject code = new JsonObject();
                code.addProperty("code", icd.getKey());
                code.addProperty("description", icd.getValue());
                icdCodes.add(code);
            }
            session.add("icdCodes", icdCodes);
            session.addProperty("treatment", note.treatment);
            session.add("doctor", doctor(note.doctorUid));
            session.addProperty("date", note.date);
            session.addProperty("connectionId", note.connectionId);
            JsonObject patient = new JsonObject();
            patient.addProperty("id", note.personId);
            session.add("patient", patient);
            list.add(session);
        }
        JsonObject json = new JsonObject();
        json.add("sessions", list);
        return json;
    }

    private MockResponse sickLeavePdf(HttpUrl url, Map<String, String> form) {
        Records.Account account = caller(url);
        requireStrongSession(account, url);
        String connectionId = required(form, "connectionId");
        int index = Integer.parseInt(required(form, "sickLeaveId"));
        for (Records.Note note : notes) {
            if (note.accountId.equals(account.id) && note.connectionId.equals(connectionId) && index >= 0 && index < note.sickLeave.size()) {
                Records.Person person = account.id.equals(note.personId) ? account : linked(account, note.personId);
                List<String> lines = new ArrayList<>();
                lines.add("Sick leave certificate");
                lines.add("");
                lines.add("Patient: " + person.firstName + " " + person.lastName);
                lines.add("From: " + note.sickLeave.get(index)[0].substring(0, 10));
                lines.add("To: " + note.sickLeave.get(index)[1].substring(0, 10));
                for (Map.Entry<String, String> icd : note.icdCodes.entrySet()) {
                    lines.add("Diagnosis: " + icd.getKey() + " " + icd.getValue());
                }
                lines.add("Doctor: " + doctor(note.doctorUid).get("name").getAsString());
                lines.add("Issued: " + note.date.substring(0, 10));
                log("sick leave %d of %s downloaded", index, connectionId);
                return new MockResponse().setHeader("Content-Type", "application/pdf")
                        .setBody(new Buffer().write(Wire.pdf(lines)));
            }
        }
        throw new Refused(404, "Unknown sick leave");
    }

    private void requireStrongSession(Records.Account account, HttpUrl url) {
        if (needsStrongAuth(account) && !login(url.queryParameter("token")).strong) {
            throw new Refused(403, "Strong authentication required");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Signicat: step 1 starts an order, step 2 collects it (the BankID app has signed it at once),
    // step 3 hands out the SAML response that /patient/auth/stronglyAuthenticate accepts once.

    private JsonObject signicatStart(RecordedRequest request, HttpUrl url) {
        JsonObject body = parseBody(request);
        JsonObject response = new JsonObject();
        if (body == null || !body.has("apiKey") || body.get("apiKey").getAsString().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Missing apiKey");
            response.add("error", error);
            return response;
        }
        Records.Order order = new Records.Order();
        order.orderRef = UUID.randomUUID().toString();
        order.target = url.queryParameter("target");
        orders.put(order.orderRef, order);
        response.addProperty("orderRef", order.orderRef);
        response.addProperty("autoStartToken", UUID.randomUUID().toString());
        response.addProperty("collectUrl", "$BASE/std/collect");
        log("signicat order %s started", order.orderRef);
        return response;
    }

    private JsonObject signicatCollect(RecordedRequest request) {
        JsonObject body = parseBody(request);
        Records.Order order = body == null || !body.has("orderRef") ? null : orders.get(body.get("orderRef").getAsString());
        if (order == null) {
            throw new Refused(400, "Unknown orderRef");
        }
        order.collected = true;
        JsonObject response = new JsonObject();
        response.addProperty("completeUrl", "$BASE/std/complete/" + order.orderRef);
        return response;
    }

    private JsonObject signicatComplete(String orderRef) {
        Records.Order order = orders.get(orderRef);
        if (order == null || !order.collected) {
            throw new Refused(400, "Order not collected");
        }
        if (order.saml == null) {
            // The SAML response built here has no signature and no identity attributes, only the
            // order reference as its subject. A real identity provider's response carries its
            // signature and the person's details. stronglyAuthenticate matches it by exact string
            // equality.
            String assertion = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_" + UUID.randomUUID()
                    + "\" IssueInstant=\"" + Wire.now() + "\"><Assertion><Subject>" + orderRef + "</Subject></Assertion></samlp:Response>";
            order.saml = Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject response = new JsonObject();
        response.addProperty("SAMLResponse", order.saml);
        response.addProperty("target", order.target);
        return response;
    }

    private JsonObject stronglyAuthenticate(HttpUrl url, Map<String, String> form) {
        Records.Account account = caller(url);
        String saml = required(form, "samlResponse");
        Records.Order order = null;
        for (Records.Order candidate : orders.values()) {
            if (saml.equals(candidate.saml)) {
                order = candidate;
            }
        }
        if (order == null || order.used) {
            throw new Refused(403, "Authentication not valid");
        }
        if (order.target != null && !order.target.equals(form.get("callbackUrl"))) {
            throw new Refused(403, "Wrong callback URL");
        }
        order.used = true;
        account.strongAuthDone = true;
        account.strongToken = UUID.randomUUID().toString();
        login(url.queryParameter("token")).strong = true;
        log("%s strongly authenticated (order %s)", account.email, order.orderRef);
        JsonObject response = new JsonObject();
        response.addProperty("strongAuthenticationToken", account.strongToken);
        return response;
    }

    private JsonObject parseBody(RecordedRequest request) {
        try {
            JsonElement body = JsonParser.parseString(request.getBody().clone().readUtf8());
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // WebSocket

    private class ChatSocket extends WebSocketListener {
        private final String accountId;

        ChatSocket(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (BackendServer.this) {
                if (accountId == null) {
                    webSocket.send("{\"error\":\"error.ws.authenticationFailed\"}");
                    return;
                }
                List<WebSocket> open = sockets.get(accountId);
                if (open == null) {
                    open = new ArrayList<>();
                    sockets.put(accountId, open);
                }
                open.add(webSocket);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (BackendServer.this) {
                JsonObject frame;
                try {
                    frame = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    webSocket.send("{\"error\":\"Please use JSON as the wire format.\"}");
                    return;
                }
                if (accountId == null) {
                    webSocket.send("{\"error\":\"error.ws.authenticationFailed\"}");
                    return;
                }
                try {
                    handleFrame(webSocket, accountId, frame);
                } catch (RuntimeException e) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", e.getMessage());
                    webSocket.send(toJson(error));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closed(webSocket);
        }

        private void closed(WebSocket webSocket) {
            synchronized (BackendServer.this) {
                List<WebSocket> open = sockets.get(accountId);
                if (open != null && open.remove(webSocket)) {
                    log("websocket of %s closed", accountId);
                    if (open.isEmpty()) {
                        sockets.remove(accountId);
                    }
                }
            }
        }
    }

    private void handleFrame(WebSocket webSocket, String accountId, JsonObject frame) {
        String action = frame.has("action") ? frame.get("action").getAsString() : "";
        String chatId = frame.has("chatId") ? frame.get("chatId").getAsString() : null;
        Records.ChatRoom chat = chatId == null ? null : chats.get(chatId);
        if (chat != null && !chat.accountId.equals(accountId)) {
            chat = null;
        }
        switch (action) {
            case "LoadChatsGrouped":
                for (Records.ChatRoom own : chats.values()) {
                    if (own.accountId.equals(accountId)) {
                        JsonObject reply = chatJson(own);
                        reply.addProperty("type", "Chat");
                        reply.addProperty("action", "LoadMessages");
                        webSocket.send(toJson(reply));
                    }
                }
                break;
            case "SendMessage": {
                if (chat == null || chat.ended) {
                    throw new IllegalArgumentException("Chat not open: " + chatId);
                }
                String clientMessageId = frame.has("clientMessageId") ? frame.get("clientMessageId").getAsString() : null;
                JsonObject message = addMessage(chat, accountId, "MESSAGE", frame.get("message").getAsString(), clientMessageId);
                push(chat, "ReceiveMessage", message);
                log("patient %s -> chat %s: %s", accountId, chat.id, frame.get("message").getAsString());
                break;
            }
            case "MarkChatAsRead":
                if (chat != null) {
                    chat.read = true;
                    JsonObject status = new JsonObject();
                    status.addProperty("type", "Chat");
                    status.addProperty("action", "MarkChatAsRead");
                    status.addProperty("chatId", chat.id);
                    send(accountId, status);
                }
                break;
            case "Signal": {
                if (chat == null) {
                    throw new IllegalArgumentException("Unknown chat: " + chatId);
                }
                JsonObject payload = frame.has("payload") ? frame.getAsJsonObject("payload") : new JsonObject();
                String signalType = frame.has("signalType") ? frame.get("signalType").getAsString() : "";
                if (signalType.equals("CallInvitationResponse")) {
                    chat.callAnswers.add(payload.has("accept") && payload.get("accept").getAsBoolean());
                }
                log("patient %s signals %s in chat %s: %s", accountId, signalType, chat.id, payload);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown action: " + action);
        }
    }

    private void pushSignal(Records.ChatRoom chat, String signalType, JsonObject payload) {
        if (chat.doctorUid == null) {
            throw new IllegalStateException("chat " + chat.id + " has no doctor");
        }
        JsonObject signal = new JsonObject();
        signal.addProperty("type", "Chat");
        signal.addProperty("action", "ReceiveSignal");
        signal.addProperty("chatId", chat.id);
        signal.addProperty("senderId", chat.doctorUid);
        signal.addProperty("time", Wire.now());
        signal.addProperty("signalType", signalType);
        signal.add("payload", payload);
        send(chat.accountId, signal);
    }

    /** Sends a chat message to the chat's patient (the doctor's side is played by the control API). */
    private void push(Records.ChatRoom chat, String action, JsonObject message) {
        JsonObject frame = message.deepCopy();
        frame.addProperty("type", "Chat");
        frame.addProperty("action", action);
        send(chat.accountId, frame);
    }

    private void send(String accountId, JsonObject frame) {
        List<WebSocket> open = sockets.get(accountId);
        if (open != null) {
            String text = toJson(frame);
            for (WebSocket socket : open) {
                socket.send(text);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private String toJson(JsonElement json) {
        return gson.toJson(json).replace("$BASE/", url() + "/");
    }

    private MockResponse json(JsonElement json) {
        return new MockResponse().setHeader("Content-Type", JSON).setBody(toJson(json));
    }

    private MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(Wire.html(title, body));
    }

    private static JsonObject success() {
        JsonObject json = new JsonObject();
        json.addProperty("success", "true");
        return json;
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new Refused(400, "Missing " + name);
        }
        return value;
    }

    /** yyyy-MM-dd (or an ISO date-time) as an ISO date-time at midnight UTC. */
    private static String isoDate(String date) {
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            throw new Refused(400, "Invalid date " + date);
        }
        return date.length() == 10 ? date + "T00:00:00.000Z" : date;
    }

    private static void log(String format, Object... args) {
        System.out.println("[backend] " + String.format(Locale.US, format, args));
    }
}
