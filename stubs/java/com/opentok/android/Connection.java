/*
 * Stand-in for the OpenTok Android SDK's Connection (com.opentok.android): one party's connection to a
 * session, made by the stand-in Session when it connects. It has only an id.
 */
package com.opentok.android;

import java.util.UUID;

public class Connection {

    private final String connectionId = UUID.randomUUID().toString();

    Connection() {
    }

    public String getConnectionId() {
        return connectionId;
    }
}
