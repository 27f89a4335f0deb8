/*
 * Value type for one child entry: a label, a resource id and an event. create passes all three on,
 * and null for any of them is rejected.
 */
package com.pelvilin.android.ui.account.main.model;

import com.google.auto.value.AutoValue;
import com.pelvilin.android.util.rxevents.RxEvent;

@AutoValue
public abstract class ItemChildren {

  public static ItemChildren create(String label, Integer resID, RxEvent rxEvent) {
    return new AutoValue_ItemChildren(label, resID, rxEvent);
  }

  public abstract String label();

  public abstract Integer resID();

  public abstract RxEvent rxEvent();
}
