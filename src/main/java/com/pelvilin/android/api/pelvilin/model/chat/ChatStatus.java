/*
 * Adds no fields or behaviour to WebSocketMessage.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public class ChatStatus extends WebSocketMessage {

}
