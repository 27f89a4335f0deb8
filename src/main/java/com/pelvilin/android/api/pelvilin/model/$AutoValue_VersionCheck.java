/*
 * Wraps a single forceUpgrade flag with value equality and a readable toString.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_VersionCheck extends VersionCheck {

  private final boolean forceUpgrade;

  $AutoValue_VersionCheck(
      boolean forceUpgrade) {
    this.forceUpgrade = forceUpgrade;
  }

  @Override
  public boolean forceUpgrade() {
    return forceUpgrade;
  }

  @Override
  public String toString() {
    return "VersionCheck{"
         + "forceUpgrade=" + forceUpgrade
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VersionCheck) {
      VersionCheck that = (VersionCheck) o;
      return (this.forceUpgrade == that.forceUpgrade());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // After the line above, h is 1000003, so true yields 1000003 ^ 1231 = 1001100 and false yields
    // 1000003 ^ 1237 = 1001110.
    return h ^ (forceUpgrade ? 1231 : 1237);
  }

}
