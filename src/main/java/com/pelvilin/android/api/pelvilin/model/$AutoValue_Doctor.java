/*
 * Value class backing Doctor with sixteen components, including nested Pricing and Profile objects
 * and two lists. Equality, hashing and toString all walk every component in declaration order. The
 * accessors hand back the stored references, so the lists are shared with whoever built the
 * object. A change made through them shows up here and changes the hash.
 */
package com.pelvilin.android.api.pelvilin.model;

import java.util.ArrayList;
import java.util.List;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Doctor extends Doctor {

  private final String name;
  /**
   * price is a boxed Float, and pricing is a separate nested object. Nothing in this class links
   * the two values.
   */
  private final Float price;
  private final Pricing pricing;
  private final String thumbnailUrl;
  private final String image;
  private final String imageUrl;
  private final String bio;
  private final String lastName;
  private final String firstName;
  private final String specialization;
  private final String uid;
  private final String onlineStatus;
  private final Profile profile;
  /**
   * The type is the concrete ArrayList, unlike categories, so callers must pass that exact class.
   */
  private final ArrayList<String> tags;
  private final List<Category> categories;
  private final String availabilityMessage;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_Doctor(
      String name,
      Float price,
      Pricing pricing,
      String thumbnailUrl,
      String image,
      String imageUrl,
      String bio,
      String lastName,
      String firstName,
      String specialization,
      String uid,
      String onlineStatus,
      Profile profile,
      ArrayList<String> tags,
      List<Category> categories,
      String availabilityMessage) {
    // Each argument is assigned as given: lists are not copied and nothing is checked for null.
    this.name = name;
    this.price = price;
    this.pricing = pricing;
    this.thumbnailUrl = thumbnailUrl;
    this.image = image;
    this.imageUrl = imageUrl;
    this.bio = bio;
    this.lastName = lastName;
    this.firstName = firstName;
    this.specialization = specialization;
    this.uid = uid;
    this.onlineStatus = onlineStatus;
    this.profile = profile;
    this.tags = tags;
    this.categories = categories;
    this.availabilityMessage = availabilityMessage;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Float price() {
    // The value is boxed, so a missing price stays null rather than 0. Unboxing it without a check
    // throws NullPointerException.
    return price;
  }

  @Override
  public Pricing pricing() {
    return pricing;
  }

  @Override
  public String thumbnailUrl() {
    return thumbnailUrl;
  }

  @Override
  public String image() {
    return image;
  }

  @Override
  public String imageUrl() {
    return imageUrl;
  }

  @Override
  public String bio() {
    return bio;
  }

  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public String specialization() {
    return specialization;
  }

  @Override
  public String uid() {
    return uid;
  }

  @Override
  public String onlineStatus() {
    return onlineStatus;
  }

  @Override
  public Profile profile() {
    return profile;
  }

  /**
   * Returns the stored ArrayList itself. Adding a tag through it changes this Doctor and its
   * hashCode, which breaks lookups if the Doctor is already a key in a HashMap or an element of a
   * HashSet.
   */
  @Override
  public ArrayList<String> tags() {
    return tags;
  }

  @Override
  public List<Category> categories() {
    return categories;
  }

  @Override
  public String availabilityMessage() {
    return availabilityMessage;
  }

  /**
   * Prints every field, including bio and the nested objects' own toString output, so the result
   * can be long.
   */
  @Override
  public String toString() {
    return "Doctor{"
        + "name=" + name + ", "
        + "price=" + price + ", "
        + "pricing=" + pricing + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "image=" + image + ", "
        + "imageUrl=" + imageUrl + ", "
        + "bio=" + bio + ", "
        + "lastName=" + lastName + ", "
        + "firstName=" + firstName + ", "
        + "specialization=" + specialization + ", "
        + "uid=" + uid + ", "
        + "onlineStatus=" + onlineStatus + ", "
        + "profile=" + profile + ", "
        + "tags=" + tags + ", "
        + "categories=" + categories + ", "
        + "availabilityMessage=" + availabilityMessage
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Doctor) {
      Doctor that = (Doctor) o;
      // All sixteen components must match. price uses Float.equals, under which NaN equals NaN and
      // 0.0f differs from -0.0f. The tags and categories lists compare element by element in
      // order, so the same categories in another order are unequal.
      return (this.name == null ? that.name() == null : this.name.equals(that.name()))
           && (this.price == null ? that.price() == null : this.price.equals(that.price()))
           && (this.pricing == null ? that.pricing() == null : this.pricing.equals(that.pricing()))
           && (this.thumbnailUrl == null ? that.thumbnailUrl() == null : this.thumbnailUrl.equals(that.thumbnailUrl()))
           && (this.image == null ? that.image() == null : this.image.equals(that.image()))
           && (this.imageUrl == null ? that.imageUrl() == null : this.imageUrl.equals(that.imageUrl()))
           && (this.bio == null ? that.bio() == null : this.bio.equals(that.bio()))
           && (this.lastName == null ? that.lastName() == null : this.lastName.equals(that.lastName()))
           && (this.firstName == null ? that.firstName() == null : this.firstName.equals(that.firstName()))
           && (this.specialization == null ? that.specialization() == null : this.specialization.equals(that.specialization()))
           && (this.uid == null ? that.uid() == null : this.uid.equals(that.uid()))
           && (this.onlineStatus == null ? that.onlineStatus() == null : this.onlineStatus.equals(that.onlineStatus()))
           && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()))
           && (this.tags == null ? that.tags() == null : this.tags.equals(that.tags()))
           && (this.categories == null ? that.categories() == null : this.categories.equals(that.categories()))
           && (this.availabilityMessage == null ? that.availabilityMessage() == null : this.availabilityMessage.equals(that.availabilityMessage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field's hash, or 0 for null, is XOR-ed in after a multiply by 1000003, so a field's
    // share depends on its position and reordering fields changes every hash. Each field hashes
    // through the same type whose equals is used above, so equal Doctors get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    // Float.hashCode is built from the float's bit pattern, which keeps it in step with
    // Float.equals for NaN and signed zero.
    h ^= (price == null) ? 0 : this.price.hashCode();
    h *= 1000003;
    h ^= (pricing == null) ? 0 : this.pricing.hashCode();
    h *= 1000003;
    h ^= (thumbnailUrl == null) ? 0 : this.thumbnailUrl.hashCode();
    h *= 1000003;
    h ^= (image == null) ? 0 : this.image.hashCode();
    h *= 1000003;
    h ^= (imageUrl == null) ? 0 : this.imageUrl.hashCode();
    h *= 1000003;
    h ^= (bio == null) ? 0 : this.bio.hashCode();
    h *= 1000003;
    h ^= (lastName == null) ? 0 : this.lastName.hashCode();
    h *= 1000003;
    h ^= (firstName == null) ? 0 : this.firstName.hashCode();
    h *= 1000003;
    h ^= (specialization == null) ? 0 : this.specialization.hashCode();
    h *= 1000003;
    h ^= (uid == null) ? 0 : this.uid.hashCode();
    h *= 1000003;
    h ^= (onlineStatus == null) ? 0 : this.onlineStatus.hashCode();
    h *= 1000003;
    h ^= (profile == null) ? 0 : this.profile.hashCode();
    h *= 1000003;
    // A list hash depends on element order, matching the ordered comparison in equals.
    h ^= (tags == null) ? 0 : this.tags.hashCode();
    h *= 1000003;
    h ^= (categories == null) ? 0 : this.categories.hashCode();
    h *= 1000003;
    h ^= (availabilityMessage == null) ? 0 : this.availabilityMessage.hashCode();
    return h;
  }

}
