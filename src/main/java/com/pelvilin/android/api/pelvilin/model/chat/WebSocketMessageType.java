/*
 * Known web-socket message types; UNKNOWN is the fallback for type strings that match no constant.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public enum WebSocketMessageType {
    CHAT, DATAUPDATED, UNKNOWN
}
