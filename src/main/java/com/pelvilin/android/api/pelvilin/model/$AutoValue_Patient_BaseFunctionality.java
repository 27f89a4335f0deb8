/*
 * Wraps a single primitive enabled flag as an immutable value; equality compares the flag
 * directly, and no null check is needed.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Patient_BaseFunctionality extends Patient.BaseFunctionality {

  private final boolean enabled;

  $AutoValue_Patient_BaseFunctionality(
      boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean enabled() {
    return enabled;
  }

  @Override
  public String toString() {
    return "BaseFunctionality{"
        + "enabled=" + enabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.BaseFunctionality) {
      Patient.BaseFunctionality that = (Patient.BaseFunctionality) o;
      return (this.enabled == that.enabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 match Boolean's hash codes for true and false, giving 1000003 XOR 1231 =
    // 1001100 when enabled and 1000003 XOR 1237 = 1001110 when not.
    h ^= this.enabled ? 1231 : 1237;
    return h;
  }

}
