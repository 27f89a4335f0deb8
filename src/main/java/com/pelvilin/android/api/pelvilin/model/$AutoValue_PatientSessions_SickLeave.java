/*
 * Describes one sick-leave entry by an int index plus from and to dates, which are required
 * strings. Equality compares the index numerically and the dates as exact strings, and the hash
 * code mixes all three.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_PatientSessions_SickLeave extends PatientSessions.SickLeave {

  private final int index;
  private final String fromDate;
  private final String toDate;

  $AutoValue_PatientSessions_SickLeave(
      int index,
      String fromDate,
      String toDate) {
    // index needs no null check because it is a primitive int, and any value, negatives included,
    // is accepted.
    this.index = index;
    if (fromDate == null) {
      throw new NullPointerException("Null fromDate");
    }
    this.fromDate = fromDate;
    if (toDate == null) {
      throw new NullPointerException("Null toDate");
    }
    this.toDate = toDate;
  }

  @Override
  public int index() {
    return index;
  }

  @Override
  public String fromDate() {
    return fromDate;
  }

  @Override
  public String toDate() {
    return toDate;
  }

  @Override
  public String toString() {
    return "SickLeave{"
        + "index=" + index + ", "
        + "fromDate=" + fromDate + ", "
        + "toDate=" + toDate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PatientSessions.SickLeave) {
      PatientSessions.SickLeave that = (PatientSessions.SickLeave) o;
      return (this.index == that.index())
           && (this.fromDate.equals(that.fromDate()))
           && (this.toDate.equals(that.toDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The int index is XORed in directly rather than through a hash method; for index 2 the
    // running value after this step is 1000003 XOR 2 = 1000001.
    h ^= this.index;
    h *= 1000003;
    h ^= this.fromDate.hashCode();
    h *= 1000003;
    h ^= this.toDate.hashCode();
    return h;
  }

}
