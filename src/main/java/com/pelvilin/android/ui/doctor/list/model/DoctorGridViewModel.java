/*
 * Abstract value type with name, thumbnail URL and uid; create passes them, in that order, to an
 * immutable implementation that rejects nulls.
 */
package com.pelvilin.android.ui.doctor.list.model;

public abstract class DoctorGridViewModel extends DoctorGridBaseModel {

    public static DoctorGridViewModel create(String name,String thumbnailUrl, String uid){
        return new AutoValue_DoctorGridViewModel(name, thumbnailUrl, uid);
    }

    public abstract String name();
    public abstract String thumbnailUrl();
    public abstract String uid();
}
