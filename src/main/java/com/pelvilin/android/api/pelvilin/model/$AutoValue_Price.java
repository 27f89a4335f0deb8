/*
 * Holds an amount and a currency, both required, and compares prices by both values.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Price extends Price {

  /**
   * amount is a boxed Integer. The constructor refuses null, so equals and hashCode call methods
   * on it directly.
   */
  private final Integer amount;
  private final String currency;

  $AutoValue_Price(
      Integer amount,
      String currency) {
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (currency == null) {
      throw new NullPointerException("Null currency");
    }
    this.currency = currency;
  }

  @Override
  public Integer amount() {
    return amount;
  }

  @Override
  public String currency() {
    return currency;
  }

  @Override
  public String toString() {
    return "Price{"
         + "amount=" + amount + ", "
         + "currency=" + currency
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Price) {
      Price that = (Price) o;
      // Integer.equals compares numbers rather than references, so separately boxed equal amounts
      // match. Currency strings must match exactly, case included.
      return (this.amount.equals(that.amount()))
           && (this.currency.equals(that.currency()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h = (h ^ amount.hashCode()) * 1000003;
    return h ^ currency.hashCode();
  }

}
