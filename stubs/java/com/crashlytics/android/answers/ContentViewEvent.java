/*
 * Stand-in for Answers' screen view event (com.crashlytics.android.answers.ContentViewEvent). Nothing is
 * sent, so the values are not kept.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
