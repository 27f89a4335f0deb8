/*
 * Call signal data; Gson fills cancelCall from the key named in its annotation.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.google.gson.annotations.SerializedName;

public class ChatSignalPayload {
  public boolean accept;
  public long apiKey;
  public String sessionId;
  public String tokenId;

  @SerializedName("VDChatSignalCancelVideoCall")
  public boolean cancelCall;
}
