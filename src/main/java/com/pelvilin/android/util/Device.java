package com.pelvilin.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class Device {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private Context context;

    public Device(Context context) {
        this.context = context;
    }

    /**
     * @return the name (e-mail) of the first Google account on the device, or null when there is
     * none
     */
    public String getGoogleAccountEmail() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
