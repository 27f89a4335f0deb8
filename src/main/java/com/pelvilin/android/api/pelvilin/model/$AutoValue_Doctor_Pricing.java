/*
 * Value class backing Doctor.Pricing. It holds a single Price for chat and derives equality,
 * hashing and toString from it.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Doctor_Pricing extends Doctor.Pricing {

  private final Price chatPrice;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_Doctor_Pricing(
      Price chatPrice) {
    this.chatPrice = chatPrice;
  }

  @Override
  public Price chatPrice() {
    return chatPrice;
  }

  @Override
  public String toString() {
    return "Pricing{"
        + "chatPrice=" + chatPrice
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Doctor.Pricing) {
      Doctor.Pricing that = (Doctor.Pricing) o;
      // Delegates to Price.equals; two Pricing objects whose chatPrice is null are equal.
      return (this.chatPrice == null ? that.chatPrice() == null : this.chatPrice.equals(that.chatPrice()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With chatPrice null the hash is 1000003, since 1 times 1000003 XOR 0 leaves it unchanged.
    int h = 1;
    h *= 1000003;
    h ^= (chatPrice == null) ? 0 : this.chatPrice.hashCode();
    return h;
  }

}
