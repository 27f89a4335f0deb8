/*
 * Outgoing chat request with action "MarkChatAsRead" that carries the id of the chat to mark.
 */
package com.pelvilin.android.api.pelvilin.model.chat.request;

public class MarkChatAsReadRequest extends ChatSocketRequest {

    public final String action = "MarkChatAsRead";
    public final String chatId;

    public MarkChatAsReadRequest(String chatId) {
        super();
        this.chatId = chatId;
    }
}
