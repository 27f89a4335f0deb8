/*
 * Stand-in for Answers' sign-up event (com.crashlytics.android.answers.SignUpEvent). Nothing is sent, so
 * the values are not kept.
 */
package com.crashlytics.android.answers;

public class SignUpEvent {

    public SignUpEvent putMethod(String method) {
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
