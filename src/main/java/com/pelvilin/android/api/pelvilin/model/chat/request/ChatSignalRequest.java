/*
 * Outgoing "Signal" chat request that names a chat, a signal type and a payload.
 * withCallInvitationResponse builds one with signal type "CallInvitationResponse" and a new
 * payload on which only the accept flag is set.
 */
package com.pelvilin.android.api.pelvilin.model.chat.request;

import com.pelvilin.android.api.pelvilin.model.chat.ChatSignalPayload;

public class ChatSignalRequest extends ChatSocketRequest {

    public final String action = "Signal";
    public final String chatId;
    public final String signalType;
    public final ChatSignalPayload payload;


    public ChatSignalRequest(String chatId, ChatSignalPayload payload, String signalType) {
        super();
        this.payload = payload;
        this.chatId = chatId;
        this.signalType = signalType;
    }

    public static ChatSignalRequest withCallInvitationResponse(String chatId, boolean accept) {
        ChatSignalPayload payload = new ChatSignalPayload();
        payload.accept = accept;
        return new ChatSignalRequest(chatId, payload, "CallInvitationResponse");
    }
}
