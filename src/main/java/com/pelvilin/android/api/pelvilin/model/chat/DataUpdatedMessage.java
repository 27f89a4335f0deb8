/*
 * Web-socket message that carries a list of tags; getTags returns an empty list instead of null
 * when no tags arrived.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.util.guava.MoreObjects;

import java.util.Collections;
import java.util.List;

public class DataUpdatedMessage extends WebSocketMessage {
    public List<String> tags;

    public List<String> getTags() {
        return MoreObjects.firstNonNull(this.tags, Collections.<String>emptyList());
    }
}
