/*
 * A chat message, typed as a WebSocketMessage, holding sender, category, image links and members.
 * Helpers classify it by sender, event category or image, and the text is read only after markup
 * is stripped. Messages sort by creation time, while equality compares every field, including the
 * raw text.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import android.text.Html;
import android.text.TextUtils;

import com.pelvilin.android.util.guava.MoreObjects;
import com.pelvilin.android.util.guava.Strings;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class ChatMessage extends WebSocketMessage implements Comparable<ChatMessage> {
  public String chatId;
  /**
   * Defaults to the moment of construction, so a locally built message sorts at the time it was
   * made.
   */
  public DateTime created = new DateTime();
  public String senderId;
  public String category;
  public String imageUrl;
  public String thumbnailUrl;
  public String clientMessageId;
  /**
   * Defaults to an immutable empty list rather than null.
   */
  public List<ChatMember> members = Collections.emptyList();
  /**
   * Raw text, package-private; callers read it through getMessage.
   */
  String message;

  public boolean isSender(String userId) {
    return TextUtils.equals(userId, senderId);
  }

  public boolean isEventMessage() {
    return TextUtils.equals("EVENT", category);
  }

  public boolean isImageMessage() {
    return imageUrl != null && !imageUrl.isEmpty();
  }

  public String getMessage() {
    // Null or empty gives ""; otherwise markup is reduced to text, e.g. "<b>Hi</b> &amp; bye"
    // becomes "Hi & bye".
    return Strings.isNullOrEmpty(message) ? "" : Html.fromHtml(message).toString();
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatMessage that = (ChatMessage) o;
    return MoreObjects.equal(chatId, that.chatId) &&
        MoreObjects.equal(message, that.message) &&
        MoreObjects.equal(created, that.created) &&
        MoreObjects.equal(senderId, that.senderId) &&
        MoreObjects.equal(category, that.category) &&
        MoreObjects.equal(imageUrl, that.imageUrl) &&
        MoreObjects.equal(thumbnailUrl, that.thumbnailUrl) &&
        MoreObjects.equal(clientMessageId, that.clientMessageId) &&
        MoreObjects.equal(members, that.members);
  }

  @Override
  public int hashCode() {
    return MoreObjects.hashCode(chatId, message, created, senderId, category,
        imageUrl, thumbnailUrl, clientMessageId, members);
  }

  /**
   * Orders by created only, so two messages with equal times compare as 0 even when equals returns
   * false.
   */
  @Override
  public int compareTo(ChatMessage another) {
    return created.compareTo(another.created);
  }
}
