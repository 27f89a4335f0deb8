/*
 * Payload bundling a doctor name, an OpenTok Session and a ConnectionListener, all fixed at
 * construction. The session and the listener are held by reference, so the receiver works on the
 * same session object and listener the sender created.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.util.video.ConnectionListener;
import com.opentok.android.Session;

public class RxPramsVideoScreen extends RxPrams {

    private String doctorName;
    private Session session;
    private ConnectionListener connectionListener;

    public RxPramsVideoScreen(String doctorName, Session session, ConnectionListener connectionListener) {
        this.doctorName = doctorName;
        this.session = session;
        this.connectionListener = connectionListener;
    }


    public String getDoctorName() {
        return doctorName;
    }

    public Session getSession() {
        return session;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }
}
