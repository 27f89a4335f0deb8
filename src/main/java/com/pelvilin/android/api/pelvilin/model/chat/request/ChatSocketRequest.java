/*
 * Common base for outgoing chat socket requests. It fixes the type to "Chat" and gives each
 * request a fresh random UUID as its client message id.
 */
package com.pelvilin.android.api.pelvilin.model.chat.request;

import java.util.UUID;

public abstract class ChatSocketRequest {
    public final String type;
    public String uid;

    public final String clientMessageId;

    public ChatSocketRequest() {
        this.type = "Chat";
        this.clientMessageId = UUID.randomUUID().toString();
    }
}
