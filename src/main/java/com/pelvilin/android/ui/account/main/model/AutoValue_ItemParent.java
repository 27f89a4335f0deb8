/*
 * Immutable pair of a label and a list of ItemChildren, built through ItemParent.create, with both
 * values required to be non-null by the constructor. The list is kept as the very object passed
 * in, and it takes part in equality and hash.
 */
package com.pelvilin.android.ui.account.main.model;

import java.util.ArrayList;

final class AutoValue_ItemParent extends ItemParent {

  private final String label;
  private final ArrayList<ItemChildren> listChildrens;

  AutoValue_ItemParent(
      String label,
      ArrayList<ItemChildren> listChildrens) {
    if (label == null) {
      throw new NullPointerException("Null label");
    }
    this.label = label;
    if (listChildrens == null) {
      throw new NullPointerException("Null listChildrens");
    }
    this.listChildrens = listChildrens;
  }

  @Override
  public String label() {
    return label;
  }

  @Override
  public ArrayList<ItemChildren> listChildrens() {
    return listChildrens;
  }

  @Override
  public String toString() {
    return "ItemParent{"
        + "label=" + label + ", "
        + "listChildrens=" + listChildrens
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ItemParent) {
      ItemParent that = (ItemParent) o;
      // List equality compares the children element by element in order, so the same children in a
      // different order are unequal.
      return (this.label.equals(that.label()))
           && (this.listChildrens.equals(that.listChildrens()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.label.hashCode();
    h *= 1000003;
    // The hash reads the list's current contents, so changing the list after storing the parent in
    // a hash set or map changes its hash.
    h ^= this.listChildrens.hashCode();
    return h;
  }

}
