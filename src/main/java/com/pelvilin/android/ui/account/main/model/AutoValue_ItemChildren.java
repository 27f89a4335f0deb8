/*
 * Immutable value holding a label, a resource id and an event, built through ItemChildren.create.
 * The constructor rejects null for each of the three, so equals, hashCode and toString can
 * dereference the fields without checks, and equality and hash are taken from all three values.
 */
package com.pelvilin.android.ui.account.main.model;

import com.pelvilin.android.util.rxevents.RxEvent;

final class AutoValue_ItemChildren extends ItemChildren {

  private final String label;
  private final Integer resID;
  private final RxEvent rxEvent;

  AutoValue_ItemChildren(
      String label,
      Integer resID,
      RxEvent rxEvent) {
    if (label == null) {
      throw new NullPointerException("Null label");
    }
    this.label = label;
    if (resID == null) {
      throw new NullPointerException("Null resID");
    }
    this.resID = resID;
    if (rxEvent == null) {
      throw new NullPointerException("Null rxEvent");
    }
    this.rxEvent = rxEvent;
  }

  @Override
  public String label() {
    return label;
  }

  @Override
  public Integer resID() {
    return resID;
  }

  @Override
  public RxEvent rxEvent() {
    return rxEvent;
  }

  @Override
  public String toString() {
    return "ItemChildren{"
        + "label=" + label + ", "
        + "resID=" + resID + ", "
        + "rxEvent=" + rxEvent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ItemChildren, not just this class, by comparing through the other object's
    // accessors.
    if (o instanceof ItemChildren) {
      ItemChildren that = (ItemChildren) o;
      return (this.label.equals(that.label()))
           && (this.resID.equals(that.resID()))
           && (this.rxEvent.equals(that.rxEvent()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each step multiplies by 1000003 and then XORs in one field's hash, so field order matters:
    // swapping two values generally changes the result.
    h *= 1000003;
    h ^= this.label.hashCode();
    h *= 1000003;
    h ^= this.resID.hashCode();
    h *= 1000003;
    h ^= this.rxEvent.hashCode();
    return h;
  }

}
