/*
 * Base shape of incoming web-socket messages: raw type, action and error strings. Helpers map the
 * type and action onto enums, check that both are present, and detect the authentication-failure
 * error code.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import java.util.Locale;

public class WebSocketMessage {
    public static String AUTH_ERROR = "error.ws.authenticationFailed";

    public String error;

    public String type;

    public String action;

    public String getError() {
        return error;
    }

    public String getType() {
        return type;
    }

    public WebSocketMessageType getSocketMessageType() {
        WebSocketMessageType type;
        // The string is upper-cased with Locale.US, so the result does not depend on the device
        // locale. For example, "chat" becomes CHAT, while a null type or text like "foo" throws
        // and falls back to UNKNOWN.
        try {
            type = WebSocketMessageType.valueOf(this.type.toUpperCase(Locale.US));
        } catch (Exception e) {
            type = WebSocketMessageType.UNKNOWN;
        }
        return type;
    }

    public WebSocketMessageAction getSocketMessageAction() {
        WebSocketMessageAction action;
        // This follows the same rule as the type: a null action or text that matches no constant
        // yields UNKNOWN.
        try {
            action = WebSocketMessageAction.valueOf(this.action.toUpperCase(Locale.US));
        } catch (Exception e) {
            action = WebSocketMessageAction.UNKNOWN;
        }
        return action;
    }

    public boolean isValid() {
        return type != null && action != null;
    }


    public boolean isAuthenticationError() {
        return this.getError() != null && AUTH_ERROR.equals(this.getError());
    }
}
