/*
 * Stand-in for Answers (com.crashlytics.android.answers.Answers), Crashlytics' event analytics kit, whose
 * real counterpart sends events to its service and needs Fabric set up first. This one needs no setup,
 * accepts the events and sends nothing.
 */
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }
}
