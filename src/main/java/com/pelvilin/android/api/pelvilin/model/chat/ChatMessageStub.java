/*
 * A placeholder message under a fixed chat ID, sent by the given patient.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.api.pelvilin.model.Patient;

public class ChatMessageStub extends ChatMessage {

  public static String CHAT_ID = "STUB";

  public ChatMessageStub(String message, Patient patient) {
    this.chatId = CHAT_ID;
    setMessage(message);
    senderId = patient.id();
  }
}
