/*
 * Value class backing Doctor.Profile. It pairs a nullable chat flag with a nested
 * Doctor.Functionalities, and equality, hashing and toString cover both fields in that order.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Doctor_Profile extends Doctor.Profile {

  /**
   * The flag is a boxed Boolean, so a profile without it reads as null rather than false. Testing
   * it in an if without a null check throws NullPointerException.
   */
  private final Boolean chatEnabled;
  private final Doctor.Functionalities functionalities;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_Doctor_Profile(
      Boolean chatEnabled,
      Doctor.Functionalities functionalities) {
    this.chatEnabled = chatEnabled;
    this.functionalities = functionalities;
  }

  @Override
  public Boolean chatEnabled() {
    return chatEnabled;
  }

  @Override
  public Doctor.Functionalities functionalities() {
    return functionalities;
  }

  @Override
  public String toString() {
    return "Profile{"
        + "chatEnabled=" + chatEnabled + ", "
        + "functionalities=" + functionalities
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Doctor.Profile) {
      Doctor.Profile that = (Doctor.Profile) o;
      // Both components must match. functionalities compares through its own equals, which in turn
      // compares the wrapped Patient.BaseFunctionality.
      return (this.chatEnabled == null ? that.chatEnabled() == null : this.chatEnabled.equals(that.chatEnabled()))
           && (this.functionalities == null ? that.functionalities() == null : this.functionalities.equals(that.functionalities()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Boolean.hashCode is 1231 for true and 1237 for false. For example, chatEnabled true with
    // functionalities null gives (1000003 XOR 1231) times 1000003, wrapped to an int.
    int h = 1;
    h *= 1000003;
    h ^= (chatEnabled == null) ? 0 : this.chatEnabled.hashCode();
    h *= 1000003;
    h ^= (functionalities == null) ? 0 : this.functionalities.hashCode();
    return h;
  }

}
