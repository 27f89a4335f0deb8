/*
 * Outgoing chat request with action "LoadChatsGrouped" and no further fields.
 */
package com.pelvilin.android.api.pelvilin.model.chat.request;

public class LoadChatsGroupedRequest extends ChatSocketRequest {
    public final String action = "LoadChatsGrouped";

    public LoadChatsGroupedRequest() {
        super();
    }
}
