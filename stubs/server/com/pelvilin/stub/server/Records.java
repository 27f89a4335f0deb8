/*
 * Part of the backend stand-in (see BackendServer): the in-memory records that stand in for the
 * real backend's database (accounts and their linked patients, logins, chats, session notes and
 * Signicat orders).
 */
package com.pelvilin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Records {

    private Records() {
    }

    /** A patient: a linked patient (child) as it is, or the data an account shares with them. */
    static class Person {
        String id;
        String firstName = "";
        String lastName = "";
        String ssn;
        /** ISO date-time or null. */
        String dateOfBirth;
        String imageUrl = "";
        String color;
        /** Activated codes: {value, description}. */
        final List<String[]> codes = new ArrayList<>();
        /** Tag identifiers unlocked by codes. */
        final Set<String> tags = new LinkedHashSet<>();
    }

    /** The signed-up patient (master account). */
    static class Account extends Person {
        String email;
        String password;
        String country;
        String language;
        String timeZone;
        String created;
        String mixpanelId;
        String mobile = "";
        String pendingMobile;
        String mobileCode;
        String street = "";
        String city = "";
        String zip = "";
        String addressCountry = "";
        /** {last4Digits, cardType, expireTime} or null. */
        String[] card;
        boolean strongAuthDone;
        String strongToken;
        final Set<String> devices = new LinkedHashSet<>();
        final List<Person> linked = new ArrayList<>();
    }

    static class Login {
        String token;
        String accountId;
        boolean strong;
        long expires;
    }

    static class ChatRoom {
        String id;
        /** "direct", "support" or "tag". */
        String type;
        final List<String> tags = new ArrayList<>();
        String treatmentItem;
        String accountId;
        String linkedPatientId;
        String doctorUid;
        /** The chat is listed without its patient member. */
        boolean withoutPatient;
        boolean ended;
        boolean read = true;
        String created;
        JsonArray pricing = new JsonArray();
        final List<JsonObject> messages = new ArrayList<>();
        /** The patient's answers to the last call invitation, in order. */
        final List<Boolean> callAnswers = new ArrayList<>();
    }

    static class Note {
        String connectionId;
        String accountId;
        String personId;
        String doctorUid;
        String treatment;
        String date;
        final Map<String, String> icdCodes = new LinkedHashMap<>();
        /** {fromDate, toDate} per sick leave, its index being its position. */
        final List<String[]> sickLeave = new ArrayList<>();
    }

    static class Order {
        String orderRef;
        String target;
        boolean collected;
        String saml;
        boolean used;
    }
}
