/*
 * Value type for a labelled group of ItemChildren. create stores the given list itself and rejects
 * a null label or list.
 */
package com.pelvilin.android.ui.account.main.model;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;

@AutoValue
public abstract class ItemParent {
  public static ItemParent create(String label, ArrayList<ItemChildren> listChildrens) {
    return new AutoValue_ItemParent(label, listChildrens);
  }

  public abstract String label();

  public abstract ArrayList<ItemChildren> listChildrens();
}
