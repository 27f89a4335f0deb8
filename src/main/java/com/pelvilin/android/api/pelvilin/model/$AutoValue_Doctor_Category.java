/*
 * Value class backing Doctor.Category, with the same two-string shape as Code: a value and a
 * description. Equality, hashing and toString are derived from those two fields.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Doctor_Category extends Doctor.Category {

  private final String value;
  private final String description;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_Doctor_Category(
      String value,
      String description) {
    this.value = value;
    this.description = description;
  }

  @Override
  public String value() {
    return value;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String toString() {
    return "Category{"
        + "value=" + value + ", "
        + "description=" + description
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Doctor.Category and compares it through its accessors. Objects of other types,
    // and null, return false.
    if (o instanceof Doctor.Category) {
      Doctor.Category that = (Doctor.Category) o;
      return (this.value == null ? that.value() == null : this.value.equals(that.value()))
           && (this.description == null ? that.description() == null : this.description.equals(that.description()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same mixing as the other models. With both fields null the hash is 1000003 squared
    // wrapped to an int, -721379959, and each non-null string XORs its hash in at its position.
    int h = 1;
    h *= 1000003;
    h ^= (value == null) ? 0 : this.value.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    return h;
  }

}
