/*
 * Builds the first message of a new chat, sent by that chat's first member; membersData must hold
 * at least one entry.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

public class ChatMessageInit extends ChatMessage {

  public ChatMessageInit(String initialMessage, Chat newChat) {
    this.chatId = newChat.chatId;
    this.senderId = newChat.membersData.get(0).id;
    this.members = newChat.membersData;
    this.chatId = newChat.chatId;
    setMessage(initialMessage);
  }
}
