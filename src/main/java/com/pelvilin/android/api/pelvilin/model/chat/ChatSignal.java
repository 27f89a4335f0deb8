/*
 * A signalling event for a chat, with sender, time and type, and call details in its payload.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.util.guava.Strings;

import org.joda.time.DateTime;

public class ChatSignal extends WebSocketMessage {

  public String chatId;
  public String senderId;
  public DateTime time = new DateTime();
  public String signalType;
  public ChatSignalPayload payload;

  public boolean isCallCancelCallInvitation() {
    return payload.cancelCall;
  }

  /**
   * Null-safe; true only when signalType is exactly "CallInvitation".
   */
  public boolean isCallInvitation() {
    return !Strings.isNullOrEmpty(signalType) && signalType.contentEquals("CallInvitation");
  }
}
