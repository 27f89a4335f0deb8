/*
 * Abstract value type with one specialization string; create builds an immutable implementation
 * that rejects null.
 */
package com.pelvilin.android.ui.doctor.list.model;

public abstract class DoctorGridHeaderModel extends DoctorGridBaseModel {

    public static DoctorGridHeaderModel create(String specialization){
        return new AutoValue_DoctorGridHeaderModel(specialization);
    }

    public abstract String specialization();

}
