/*
 * Marks a web-socket message as an error and adds no fields of its own.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public class WebSocketError extends WebSocketMessage {
}
