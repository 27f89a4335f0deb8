/*
 * Holds a postal address of four required strings: city, zip, country and street. Each is
 * null-checked before being stored, so equals and hashCode can call methods on them directly.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Patient_Address extends Patient.Address {

  private final String city;
  private final String zip;
  private final String country;
  private final String street;

  $AutoValue_Patient_Address(
      String city,
      String zip,
      String country,
      String street) {
    // Only null is rejected. The message names the first null argument in city, zip, country,
    // street order, so null zip and null street together give "Null zip".
    if (city == null) {
      throw new NullPointerException("Null city");
    }
    this.city = city;
    if (zip == null) {
      throw new NullPointerException("Null zip");
    }
    this.zip = zip;
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
    if (street == null) {
      throw new NullPointerException("Null street");
    }
    this.street = street;
  }

  @Override
  public String city() {
    return city;
  }

  @Override
  public String zip() {
    return zip;
  }

  @Override
  public String country() {
    return country;
  }

  @Override
  public String street() {
    return street;
  }

  @Override
  public String toString() {
    return "Address{"
        + "city=" + city + ", "
        + "zip=" + zip + ", "
        + "country=" + country + ", "
        + "street=" + street
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Patient.Address implementation compares equal when all four strings match exactly. The
    // order of the checks only affects how soon a mismatch ends the comparison.
    if (o instanceof Patient.Address) {
      Patient.Address that = (Patient.Address) o;
      return (this.city.equals(that.city()))
           && (this.zip.equals(that.zip()))
           && (this.country.equals(that.country()))
           && (this.street.equals(that.street()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.city.hashCode();
    h *= 1000003;
    h ^= this.zip.hashCode();
    h *= 1000003;
    h ^= this.country.hashCode();
    h *= 1000003;
    h ^= this.street.hashCode();
    return h;
  }

}
