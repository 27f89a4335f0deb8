/*
 * Holds a treatment item's four required strings (icon, description, title and identifier) and
 * compares and hashes over all four. The constructor checks them in that order and throws
 * NullPointerException naming the first null one. No item can therefore exist with a missing
 * string, and the other methods call String methods on the fields without guards.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_TreatmentItem extends TreatmentItem {

  private final String icon;
  private final String description;
  private final String title;
  private final String identifier;

  /**
   * All four parameters are Strings, so swapping title and description, for example, still
   * compiles and stores each value in the other's field.
   */
  $AutoValue_TreatmentItem(
      String icon,
      String description,
      String title,
      String identifier) {
    if (icon == null) {
      throw new NullPointerException("Null icon");
    }
    this.icon = icon;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (identifier == null) {
      throw new NullPointerException("Null identifier");
    }
    this.identifier = identifier;
  }

  @Override
  public String icon() {
    return icon;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String identifier() {
    return identifier;
  }

  @Override
  public String toString() {
    return "TreatmentItem{"
         + "icon=" + icon + ", "
         + "description=" + description + ", "
         + "title=" + title + ", "
         + "identifier=" + identifier
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TreatmentItem) {
      TreatmentItem that = (TreatmentItem) o;
      return (this.icon.equals(that.icon()))
           && (this.description.equals(that.description()))
           && (this.title.equals(that.title()))
           && (this.identifier.equals(that.identifier()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Each string's hash is XORed into h and the result is multiplied by 1000003, so equal items
    // give equal hashes, as equals requires.
    h = (h ^ icon.hashCode()) * 1000003;
    h = (h ^ description.hashCode()) * 1000003;
    h = (h ^ title.hashCode()) * 1000003;
    return h ^ identifier.hashCode();
  }

}
