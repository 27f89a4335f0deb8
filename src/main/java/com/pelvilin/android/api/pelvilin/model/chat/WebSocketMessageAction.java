/*
 * Known web-socket message actions; UNKNOWN is the fallback for action strings that match no
 * constant.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public enum WebSocketMessageAction {
    STARTCHAT, RECEIVEMESSAGE, RECEIVEIMAGE, LOADMESSAGES, MARKCHATASREAD, ENDCHAT, CLAIMCHAT, RECEIVESIGNAL, ONLINEDOCTORSUPDATED, UNKNOWN
}
