package com.pelvilin.android.auth;

import com.pelvilin.android.util.networking.PelvilinCookieJar;

/**
 * In-memory cookies of the Signicat client, kept apart from the Pelvilin API's, so the BankID
 * steps share one session.
 */
public class SignicatCookieJar extends PelvilinCookieJar {
}
