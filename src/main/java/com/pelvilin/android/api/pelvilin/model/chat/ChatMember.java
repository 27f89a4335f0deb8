/*
 * A chat participant with an ID, a user type and an optional linked patient ID.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.util.guava.Strings;

public class ChatMember {
  public String id;
  public String userType;
  public String linkedPatientId;

  public ChatMember() {
  }

  public ChatMember(String id, String userType) {
    this.id = id;
    this.userType = userType;
  }

  @Override
  public String toString() {
    return "ChatMember{" +
        "id='" + id + '\'' +
        ", userType='" + userType + '\'' +
        '}';
  }

  /**
   * Uses linkedPatientId when it is non-empty, otherwise falls back to id.
   */
  public String getPatientID() {
    return Strings.isNullOrEmpty(linkedPatientId) ? id : linkedPatientId;
  }
}
