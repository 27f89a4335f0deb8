/*
 * Value class backing LocalizedResources. It holds a single terms string and bases equality,
 * hashing and toString on it.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_LocalizedResources extends LocalizedResources {

  private final String terms;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_LocalizedResources(
      String terms) {
    this.terms = terms;
  }

  @Override
  public String terms() {
    return terms;
  }

  @Override
  public String toString() {
    return "LocalizedResources{"
        + "terms=" + terms
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocalizedResources) {
      LocalizedResources that = (LocalizedResources) o;
      // String equality is exact and case-sensitive; null terms only match null.
      return (this.terms == null ? that.terms() == null : this.terms.equals(that.terms()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is 1000003 XOR terms.hashCode(), or 1000003 when terms is null.
    int h = 1;
    h *= 1000003;
    h ^= (terms == null) ? 0 : this.terms.hashCode();
    return h;
  }

}
