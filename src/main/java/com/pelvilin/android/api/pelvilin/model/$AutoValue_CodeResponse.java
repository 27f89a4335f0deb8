/*
 * Value class backing CodeResponse. It holds a success string and a nested Code, and builds
 * equality, hashing and toString from both.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_CodeResponse extends CodeResponse {

  private final String success;
  private final Code code;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_CodeResponse(
      String success,
      Code code) {
    this.success = success;
    this.code = code;
  }

  @Override
  public String success() {
    return success;
  }

  @Override
  public Code code() {
    return code;
  }

  @Override
  public String toString() {
    // The nested code prints through its own toString, which gives nested braces such as
    // CodeResponse{success=..., code=Code{...}}.
    return "CodeResponse{"
        + "success=" + success + ", "
        + "code=" + code
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CodeResponse) {
      CodeResponse that = (CodeResponse) o;
      // The code fields are compared with Code's equals, so two responses match when their nested
      // value and description strings match.
      return (this.success == null ? that.success() == null : this.success.equals(that.success()))
           && (this.code == null ? that.code() == null : this.code.equals(that.code()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // success is mixed in first and code second, and swapping them changes every hash. With both
    // fields null the result is -721379959.
    int h = 1;
    h *= 1000003;
    h ^= (success == null) ? 0 : this.success.hashCode();
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    return h;
  }

}
