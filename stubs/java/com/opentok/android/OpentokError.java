/*
 * Stand-in for the OpenTok Android SDK's OpentokError (com.opentok.android), the error the listeners are
 * given. The stand-in session never fails, so none is ever made.
 */
package com.opentok.android;

public class OpentokError {

    OpentokError() {
    }
}
