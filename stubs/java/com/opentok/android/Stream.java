/*
 * Stand-in for the OpenTok Android SDK's Stream (com.opentok.android): a party's audio-video stream, made by
 * the stand-in Session. It carries no media.
 */
package com.opentok.android;

public class Stream {

    Stream() {
    }
}
