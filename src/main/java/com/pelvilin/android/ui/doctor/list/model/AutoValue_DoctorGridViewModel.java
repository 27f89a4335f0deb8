/*
 * Immutable value subclass of DoctorGridViewModel, returned by that class's create factory; it
 * holds a name, a thumbnail URL and a uid, all required non-null, and equals, hashCode and
 * toString each use all three in that order.
 */
package com.pelvilin.android.ui.doctor.list.model;

final class AutoValue_DoctorGridViewModel extends DoctorGridViewModel {

  private final String name;
  private final String thumbnailUrl;
  private final String uid;

  AutoValue_DoctorGridViewModel(
      String name,
      String thumbnailUrl,
      String uid) {
    // Checks run field by field, so the exception names the first null argument in parameter
    // order.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (thumbnailUrl == null) {
      throw new NullPointerException("Null thumbnailUrl");
    }
    this.thumbnailUrl = thumbnailUrl;
    if (uid == null) {
      throw new NullPointerException("Null uid");
    }
    this.uid = uid;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String thumbnailUrl() {
    return thumbnailUrl;
  }

  @Override
  public String uid() {
    return uid;
  }

  @Override
  public String toString() {
    return "DoctorGridViewModel{"
        + "name=" + name + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "uid=" + uid
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any DoctorGridViewModel can match; the other side is read through its accessors.
    if (o instanceof DoctorGridViewModel) {
      DoctorGridViewModel that = (DoctorGridViewModel) o;
      return (this.name.equals(that.name()))
           && (this.thumbnailUrl.equals(that.thumbnailUrl()))
           && (this.uid.equals(that.uid()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, so field order
    // matters to the result.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.thumbnailUrl.hashCode();
    h *= 1000003;
    h ^= this.uid.hashCode();
    return h;
  }

}
