/*
 * A placeholder message under fixed doctor sender and chat IDs.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public class ChatMessageDoctorStub extends ChatMessage {

  public static String SENDER_ID = "DOCTOR";
  public static String CHAT_ID = "STUB";

  public ChatMessageDoctorStub(String message) {
    this.chatId = CHAT_ID;
    setMessage(message);
    senderId = SENDER_ID;
  }
}
