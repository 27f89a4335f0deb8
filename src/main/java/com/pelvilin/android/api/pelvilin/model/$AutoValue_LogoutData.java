package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_LogoutData extends LogoutData {

  private final String success;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_LogoutData(
      String success) {
    this.success = success;
  }

  @Override
  public String success() {
    return success;
  }

  @Override
  public String toString() {
    return "LogoutData{"
        + "success=" + success
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogoutData) {
      LogoutData that = (LogoutData) o;
      return (this.success == null ? that.success() == null : this.success.equals(that.success()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (success == null) ? 0 : this.success.hashCode();
    return h;
  }

}
