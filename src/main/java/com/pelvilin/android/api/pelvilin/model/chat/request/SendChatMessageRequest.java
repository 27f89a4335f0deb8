/*
 * Outgoing chat request with action "SendMessage" that carries the message text and the id of the
 * target chat.
 */
package com.pelvilin.android.api.pelvilin.model.chat.request;

public class SendChatMessageRequest extends ChatSocketRequest {
    public final String action = "SendMessage";
    public final String message;
    public final String chatId;

    public SendChatMessageRequest(String message, String chatId) {
        super();
        this.message = message;
        this.chatId = chatId;
    }
}
