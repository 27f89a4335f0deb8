/*
 * Stand-in for Answers' login event (com.crashlytics.android.answers.LoginEvent). Nothing is sent, so the
 * values are not kept.
 */
package com.crashlytics.android.answers;

public class LoginEvent {

    public LoginEvent putSuccess(boolean success) {
        return this;
    }
}
