/*
 * Holds a required Price and an enabled flag, and compares instances by both values.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Patient_OnCallFunctionality extends Patient.OnCallFunctionality {

  private final Price price;
  private final boolean enabled;

  $AutoValue_Patient_OnCallFunctionality(
      Price price,
      boolean enabled) {
    // Refusing a null price here lets equals and hashCode call price.equals and price.hashCode
    // directly.
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
    this.enabled = enabled;
  }

  @Override
  public Price price() {
    return price;
  }

  @Override
  public boolean enabled() {
    return enabled;
  }

  @Override
  public String toString() {
    return "OnCallFunctionality{"
         + "price=" + price + ", "
         + "enabled=" + enabled
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.OnCallFunctionality) {
      Patient.OnCallFunctionality that = (Patient.OnCallFunctionality) o;
      return (this.price.equals(that.price()))
           && (this.enabled == that.enabled());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h = (h ^ price.hashCode()) * 1000003;
    // The flag adds 1231 when true and 1237 when false.
    return h ^ (enabled ? 1231 : 1237);
  }

}
